/*
 * Routes the user to the access a feature needs and then hands over to that feature. The "route"
 * extra picks both the request and the target. The CPU cooler needs usage access, which is granted
 * in system settings, so onResume checks for it each time the screen returns. Every other route
 * asks for storage permission through the runtime dialog, and onRequestPermissionsResult either
 * opens the feature or changes the prompt. openRoute forwards all of this screen's extras and then
 * closes this screen.
 */
package com.torsavio.pcdoctorav;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.cooling.CpuCoolerActivity;
import com.torsavio.pcdoctorav.junk_cleaner.ui.JunkCleanerActivity;
import com.torsavio.pcdoctorav.virus_scanner.ScanActivity;
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity;
import com.torsavio.pcdoctorav.virus_scanner.VirusesListActivity;

/**
 * Asks for the access the "route" extra's feature needs, then opens that feature with the same extras.
 */
public final class GrantAccessActivity extends BaseActivity {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Set in onCreate before any click or resume can read it.
     */
    private FeatureRoute route;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_grant_access;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "route" extra must exactly name a FeatureRoute constant; a missing or unknown name
        // makes valueOf throw, and the screen fails to open.
        route = FeatureRoute.valueOf(getIntent().getStringExtra("route"));
        ((TextView) findCachedView(R.id.grantText)).setText(route == FeatureRoute.CPU_COOLER
                ? "Usage access is needed to cool the CPU."
                : "Storage access is needed to scan and clean your files.");
        findCachedView(R.id.grantButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Usage access cannot be requested with a runtime dialog, only toggled in
                // settings, so this leaves the app; the result is picked up in onResume.
                if (route == FeatureRoute.CPU_COOLER) {
                    startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } else {
                    // The request code 1 is not checked in onRequestPermissionsResult, so any
                    // permission result on this screen is treated as this request.
                    ActivityCompat.requestPermissions(GrantAccessActivity.this, new String[]{STORAGE}, 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first display, so when usage access is already allowed the
        // cooler opens right away. Storage routes never move on from here.
        if (route == FeatureRoute.CPU_COOLER && isAccessGranted()) {
            openRoute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a denial and only
        // changes the prompt text.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openRoute();
        } else {
            ((TextView) findCachedView(R.id.grantText)).setText("Access is needed to continue.");
        }
    }

    private void openRoute() {
        Class<?> target;
        switch (route) {
            case VIRUS_CLEANER: target = ScanVirusActivity.class; break;
            case JUNK_CLEANER: target = JunkCleanerActivity.class; break;
            case FILE_SCAN: target = ScanActivity.class; break;
            case THREATS: target = VirusesListActivity.class; break;
            // Only CPU_COOLER reaches the default, since every other constant has its own case.
            default: target = CpuCoolerActivity.class;
        }
        Intent intent = new Intent(this, target);
        // Copies every extra, "route" included, so the target still sees values such as "scan" and
        // "package" that the junk cleaner and virus scan read.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the feature does not
        // land on the grant prompt.
        finish();
    }
}
