package com.torsavio.pcdoctorav.navigation;

import static com.torsavio.pcdoctorav.navigation.TestATest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.monfy.security.R;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static ActivityController<Navigation> start(Intent intent) {
        return Robolectric.buildActivity(Navigation.class, intent).setup();
    }

    static NavigationView nav(Navigation a) {
        return a.findViewById(R.id.nav_view);
    }

    static void tap(Navigation a, int id) {
        View v = a.findViewById(id);
        if (v != null) v.performClick(); else a.onNavigationItemSelected(nav(a).getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
    }

    @Test
    public void drawerAndTilesRoute() {
        ActivityController<Navigation> c = start(null);
        Navigation a = c.get();
        int[] ids = {R.id.openProtetionLevel, R.id.openFileScan, R.id.openCpuCooler, R.id.vgVirusCleaner, R.id.vgJunkCleaner, R.id.vgBatterySaver, R.id.vgCpuCooler, R.id.anv};
        String[] before = {"ProtectionLevelActivity", "GrantAccessActivity FILE_SCAN", "GrantAccessActivity CPU_COOLER", "GrantAccessActivity VIRUS_CLEANER",
                "GrantAccessActivity JUNK_CLEANER", "BatterySaverActivity", "GrantAccessActivity CPU_COOLER", "GrantAccessActivity VIRUS_CLEANER"};
        String[] after = {"ProtectionLevelActivity", "ScanActivity", "CpuCoolerActivity", "ScanVirusActivity", "JunkCleanerActivity", "BatterySaverActivity", "CpuCoolerActivity", "ScanVirusActivity"};
        assertEquals(View.VISIBLE, a.findViewById(R.id.redDotVirusCleaner).getVisibility());
        for (int i = 0; i < ids.length; i++) {
            tap(a, ids[i]);
            assertEquals(before[i], next());
        }
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.redDotVirusCleaner).getVisibility());
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        for (int i = 0; i < ids.length; i++) {
            tap(a, ids[i]);
            assertEquals(after[i], next());
        }
        tap(a, R.id.nav_share);
        assertEquals("text/plain", shadowOf(a).getNextStartedActivity().getType());
        tap(a, R.id.nav_rate);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("rate"));
        a.enableAppLocker(null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("soon"));
    }

    @Test
    public void logsGestureAndPackageExtras() {
        Navigation a = start(null).get();
        for (int i = 0; i < 6; i++) {
            assertNull(next());
            tap(a, i % 2 == 0 ? R.id.xx : R.id.xx2);
        }
        assertEquals("LogsActivity", next());
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        start(new Intent().putExtra("package", "p").putExtra("action", Intent.ACTION_PACKAGE_ADDED));
        assertEquals("ScanVirusActivity", next());
        start(new Intent().putExtra("package", "p").putExtra("action", Intent.ACTION_PACKAGE_REMOVED));
        assertEquals("JunkCleanerActivity", next());
    }

    @Test
    public void protectionSwitchFollowsFlags() {
        ActivityController<Navigation> c = start(null);
        int[] layouts = {R.layout.nav_drawer_switch, R.layout.nav_drawer_switch_low, R.layout.nav_drawer_switch_good};
        for (int n = 0; n < 3; n++) {
            d.d.a.a.a.i(PreferenceKeys.getRealTimeProtectionKey(), n > 0);
            d.d.a.a.a.i(PreferenceKeys.getBatterySaverKey(), n > 1);
            c.pause().resume();
            TextView shown = (TextView) nav(c.get()).getMenu().getItem(0).getSubMenu().getItem(0).getActionView();
            assertEquals(((TextView) View.inflate(c.get(), layouts[n], null)).getText(), shown.getText());
        }
    }
}
