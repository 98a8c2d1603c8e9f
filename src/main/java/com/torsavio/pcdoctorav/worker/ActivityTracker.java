/*
 * Registers one receiver per application context for package install and removal broadcasts and
 * turns them into notifications that open a package screen. Each notification's intent carries the
 * broadcast action and the package name as the "action" and "package" extras. Installs are
 * announced while real-time protection is on or its prompt has not been shown yet. Removals are
 * announced only while the junk cleaner is on and not during an app update.
 */
package com.torsavio.pcdoctorav.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.PackageAddedAcitivity;
import com.torsavio.pcdoctorav.PackageChangeAcitivity;
import com.torsavio.pcdoctorav.notifications.NotificationHelper;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

/**
 * Package monitor: notifies about installed and removed apps, opening the matching package screen on tap.
 */
public class ActivityTracker {
    /**
     * Static, so start calls from any instance see the same context and skip registering a second
     * receiver.
     */
    private static Context registeredOn;

    public void start(Context context) {
        // Registering on the application context ties the receiver to the app rather than to the
        // calling activity.
        Context app = context.getApplicationContext();
        if (registeredOn == app) {
            return;
        }
        registeredOn = app;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                // For the data URI package:com.example.app the scheme-specific part is
                // com.example.app.
                String pkg = intent.getData().getSchemeSpecificPart();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    if (Prefs.getBoolean(AppPrefs.PreferenceKeys.getRealTimeProtectionKey(), false)
                            || !Prefs.getBoolean(AppPrefs.PreferenceKeys.getRtpPromptShownKey(), false)) {
                        post(ctx, 3, "New app installed", "Tap to scan " + pkg, PackageAddedAcitivity.class, action, pkg);
                    }
                } else if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                        && Prefs.getBoolean(AppPrefs.PreferenceKeys.getJunkCleanerKey(), false)) {
                    post(ctx, 4, "App removed", "Tap to clean its leftover junk", PackageChangeAcitivity.class, action, pkg);
                }
            }
        }, filter);
    }

    /**
     * Builds an explicit intent for the given screen and hands it, with the id, title and text, to
     * NotificationHelper.
     */
    private static void post(Context ctx, int id, String title, String text, Class<?> screen, String action, String pkg) {
        Intent intent = new Intent(ctx, screen);
        intent.putExtra("action", action);
        intent.putExtra("package", pkg);
        NotificationHelper.showNotification(ctx, id, title, text, intent);
    }
}
