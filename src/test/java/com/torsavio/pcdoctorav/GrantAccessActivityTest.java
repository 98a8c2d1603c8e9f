/*
 * Drives GrantAccessActivity through its grant button for several feature routes and checks what
 * follows. Storage routes must request the storage permission. Once it is granted, the routed
 * screen must open with the scan, action and package extras copied over, and the grant screen must
 * finish. A denial must open nothing and leave the screen open. The CPU cooler route instead opens
 * usage-access settings and moves on only when the usage-stats app op reads allowed as the screen
 * comes back.
 */
package com.torsavio.pcdoctorav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;


import com.monfy.security.R;
import com.torsavio.pcdoctorav.cooling.CpuCoolerActivity;
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GrantAccessActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Builds the launch intent with the route's enum name and single-package extras, then sets the
     * activity up and taps grant. It idles the main looper so posted work runs before any
     * assertion.
     */
    private ActivityController<GrantAccessActivity> start(FeatureRoute route) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrantAccessActivity.class)
                .putExtra("route", route.toString()).putExtra("scan", "single")
                .putExtra("action", Intent.ACTION_PACKAGE_ADDED).putExtra("package", "com.example.app");
        ActivityController<GrantAccessActivity> controller = Robolectric.buildActivity(GrantAccessActivity.class, intent).setup();
        controller.get().findViewById(R.id.grantButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * After checking that storage was the first permission requested, discards whatever the click
     * started. The next getNextStartedActivity then sees only what the permission result caused.
     */
    private GrantAccessActivity requestStorage(FeatureRoute route) {
        GrantAccessActivity activity = start(route).get();
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    @Test
    public void grantedStorageOpensRouteWithExtras() {
        GrantAccessActivity activity = requestStorage(FeatureRoute.VIRUS_CLEANER);
        // Hands the result straight to the activity as if the system had returned it.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanVirusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("single", next.getStringExtra("scan"));
        assertEquals(Intent.ACTION_PACKAGE_ADDED, next.getStringExtra("action"));
        assertEquals("com.example.app", next.getStringExtra("package"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalOpensNothing() {
        GrantAccessActivity activity = requestStorage(FeatureRoute.JUNK_CLEANER);
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Null means the denied result started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cpuCoolerOpensUsageSettingsThenGoesOnWhenAllowed() {
        ActivityController<GrantAccessActivity> controller = start(FeatureRoute.CPU_COOLER);
        GrantAccessActivity activity = controller.get();
        // Without usage access, the grant click goes first to the usage-access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Marks the usage-stats operation allowed for this app's uid and package, as the user
        // would in settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Takes the activity through stop and restart back to resume, as when returning from
        // settings; only then is the allowed mode expected to be noticed.
        controller.pause().stop().restart().start().resume();
        assertEquals(CpuCoolerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
