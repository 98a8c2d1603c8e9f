/*
 * Shows a screen after a package change and routes its clean button by the "action" extra. A
 * PACKAGE_ADDED action queues the package's APK path and opens the virus scanner; any other or
 * missing action opens the junk cleaner. Both targets get scan=single plus the action and package
 * values, and this screen finishes after launching either one. The disable button turns the junk
 * cleaner preference off. Each creation appends an entry to the stored activity log and shows a
 * native ad when one is ready.
 */
package com.torsavio.pcdoctorav;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.monfy.security.R;
import com.monfy.security.TemplateView;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.junk_cleaner.ui.JunkCleanerActivity;
import com.torsavio.pcdoctorav.preferences.AppPrefs;
import com.torsavio.pcdoctorav.scanning.queue.PackagesQueue;
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity;
import com.monfy.security.NativeAdLoader;

import java.util.HashMap;

public final class PackageChangeAcitivity extends BaseActivity {
    /**
     * Views by id, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_package_changed;
    }

    /**
     * Same lookup as findViewById but memoized per id. A missing view is stored as null and looked
     * up again the next time.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View ret = findViewById(i);
            viewCache.put(i, ret);
            return ret;
        }
        return view;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds a timestamped entry to the shared activity log string; the label text matches the
        // one the package-added screen writes.
        Prefs.putString(AppPrefs.PreferenceKeys.getActivityLogKey(), Prefs.getString(AppPrefs.PreferenceKeys.getActivityLogKey(), "") + ";PACKAGE CHANGE ACTIVITY ON CREATE ," + System.currentTimeMillis());
        this.findCachedView(ViewIds.btnCancel).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                PackageChangeAcitivity.this.finish();
            }
        });
        this.findCachedView(ViewIds.btnClean).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                try {
                    // Both default to empty, so a missing extra passes "" on rather than null.
                    // intentAction can still become null if the extra is present but holds null or
                    // a non-string value.
                    String intentAction = "";
                    String packageName = "";
                    if (getIntent().hasExtra("action"))
                        intentAction = getIntent().getStringExtra("action");
                    if (intentAction != null && intentAction.equals("android.intent.action.PACKAGE_ADDED")) {
                        if (getIntent().hasExtra("package"))
                            packageName = getIntent().getStringExtra("package");
                        // An empty or removed package name makes this throw NameNotFoundException,
                        // so no scan starts and the catch below closes this screen.
                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, 0);
                        // Guards the read of sourceDir. The scan screen still opens after this
                        // check whether or not anything was queued.
                        if (applicationInfo != null) {
                            PackagesQueue.getInstance().enqueue(applicationInfo.sourceDir + ";" + packageName);
                        }
                        Intent intent = new Intent(PackageChangeAcitivity.this, ScanVirusActivity.class);
                        intent.putExtra("scan", "single");
                        intent.putExtra("action", intentAction);
                        intent.putExtra("package", packageName);
                        startActivity(intent);
                        finish();
                    } else {
                        // Non-PACKAGE_ADDED actions, including the empty default, go to the junk
                        // cleaner. No package lookup happens on this path, so
                        // NameNotFoundException cannot arise here.
                        if (getIntent().hasExtra("package"))
                            packageName = getIntent().getStringExtra("package");
                        Intent intent = new Intent(PackageChangeAcitivity.this, JunkCleanerActivity.class);
                        intent.putExtra("scan", "single");
                        intent.putExtra("action", intentAction);
                        intent.putExtra("package", packageName);
                        startActivity(intent);
                        finish();
                    }
                } catch (PackageManager.NameNotFoundException removed) {
                    finish();
                } catch (Throwable thrown) {
                    // Other failures propagate unchanged from onClick.
                    throw rethrow(thrown);
                }
            }

            // Passes checked exceptions on unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        this.findCachedView(ViewIds.btnDisable).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Unlike the package-added screen, disabling here clears the junk cleaner flag,
                // not real-time protection.
                Prefs.putBoolean(AppPrefs.PreferenceKeys.getJunkCleanerKey(), false);
                finish();
            }
        });

        NativeAdLoader nativeAdLoader = NativeAdLoader.getInstance(this);

        // A ready ad is shown in the template and its container revealed; otherwise only a load is
        // requested.
        if (!nativeAdLoader.isAdReady()) {
            NativeAdLoader.getInstance(this).loadAd();
        } else {
            TemplateView template = findViewById(R.id.my_template);
            NativeAdLoader.getInstance(this).showAd(template, 2);
            View admobNative = findViewById(R.id.admobNative);
            admobNative.setVisibility(View.VISIBLE);
        }
    }

}
