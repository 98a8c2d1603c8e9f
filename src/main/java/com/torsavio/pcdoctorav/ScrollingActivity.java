/*
 * Builds a list of the three protections with On or Off for each, read from Prefs with off as the
 * default. It adds one TextView per protection to the layout's container, and Close ends the
 * screen.
 */
package com.torsavio.pcdoctorav;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

/**
 * Follow-up on leaving the protection level: a scrolling page of the three protections and their state.
 */
public final class ScrollingActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_scrolling;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = {"Real-time protection", "Battery saver", "Scheduled scan"};
        String[] keys = {AppPrefs.PreferenceKeys.getRealTimeProtectionKey(),
                AppPrefs.PreferenceKeys.getBatterySaverKey(), AppPrefs.PreferenceKeys.getScheduledScanKey()};
        LinearLayout list = findViewById(R.id.protections);
        // names and keys are parallel arrays: index i of one labels the flag at index i of the
        // other, so both must change together.
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(this);
            item.setPadding(0, 24, 0, 24);
            item.setText(names[i] + ": " + (Prefs.getBoolean(keys[i], false) ? "On" : "Off"));
            // Inserting at index i places the three rows, in order, ahead of any children the
            // layout already declares in the container.
            list.addView(item, i);
        }
        findViewById(R.id.btnClose).setOnClickListener(v -> finish());
    }
}
