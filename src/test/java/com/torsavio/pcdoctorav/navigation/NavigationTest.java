/*
 * Robolectric tests for Navigation's routing, built on the static helpers from TestATest. allow
 * sets the storage and usage-access permissions, assertTaps clicks views or drawer items and
 * checks which screen starts, and next reads the started intent. start builds the activity and
 * runs it through setup, optionally with a launch intent, so extras read at launch can be tested.
 */
package com.torsavio.pcdoctorav.navigation;

import static com.torsavio.pcdoctorav.navigation.TestATest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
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

    @Test
    public void drawerAndTilesRoute() {
        ActivityController<Navigation> c = start(null);
        Navigation a = c.get();
        // With both permissions refused, the scan, cooler and cleaner routes open
        // GrantAccessActivity, carrying the blocked feature as its route. The virus-cleaner red
        // dot is shown.
        allow(a, false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.redDotVirusCleaner).getVisibility());
        assertTaps(a, new int[]{R.id.openProtetionLevel, R.id.openFileScan, R.id.openCpuCooler, R.id.vgVirusCleaner, R.id.vgJunkCleaner, R.id.vgBatterySaver, R.id.vgCpuCooler, R.id.anv},
                "ProtectionLevelActivity", "GrantAccessActivity FILE_SCAN", "GrantAccessActivity CPU_COOLER", "GrantAccessActivity VIRUS_CLEANER",
                "GrantAccessActivity JUNK_CLEANER", "BatterySaverActivity", "GrantAccessActivity CPU_COOLER", "GrantAccessActivity VIRUS_CLEANER");
        allow(a, true);
        assertTaps(a, new int[]{R.id.openFileScan, R.id.openCpuCooler}, "ScanActivity", "CpuCoolerActivity");
        // The pause and resume cycle makes the activity re-check its state, after which the red
        // dot is expected to be hidden because the permissions are now granted.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.redDotVirusCleaner).getVisibility());
        // Share starts an implicit intent of type text/plain. Rate starts no activity and instead
        // adds a fragment tagged "rate".
        assertTaps(a, new int[]{R.id.nav_share, R.id.nav_rate}, "text/plain", null);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("rate"));
        a.enableAppLocker(a.findViewById(R.id.xx));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("soon"));
    }

    @Test
    public void logsGestureAndPackageExtras() {
        Navigation a = start(null).get();
        // The taps alternate between xx and xx2. The first five start nothing and the sixth opens
        // LogsActivity, so the hidden gesture takes three xx/xx2 pairs.
        assertTaps(a, new int[]{R.id.xx, R.id.xx2, R.id.xx, R.id.xx2, R.id.xx, R.id.xx2}, null, null, null, null, null, "LogsActivity");
        allow(a, true);
        // With both permissions granted, the launch extras choose the next screen: an added
        // package leads to a virus scan and a removed package leads to the junk cleaner.
        start(new Intent().putExtra("package", "p").putExtra("action", Intent.ACTION_PACKAGE_ADDED));
        assertEquals("ScanVirusActivity", next());
        start(new Intent().putExtra("package", "p").putExtra("action", Intent.ACTION_PACKAGE_REMOVED));
        assertEquals("JunkCleanerActivity", next());
    }

    @Test
    public void protectionSwitchFollowsFlags() {
        ActivityController<Navigation> c = start(null);
        int[] layouts = {R.layout.nav_drawer_switch, R.layout.nav_drawer_switch_low, R.layout.nav_drawer_switch_good};
        // At n=0 both flags are off, at n=1 only real-time protection is on, and at n=2 both are
        // on. The first drawer item's action view must show the text of the plain, low and good
        // switch layouts in that order.
        for (int n = 0; n < 3; n++) {
            Prefs.putBoolean(PreferenceKeys.getRealTimeProtectionKey(), n > 0);
            Prefs.putBoolean(PreferenceKeys.getBatterySaverKey(), n > 1);
            c.pause().resume();
            NavigationView nav = c.get().findViewById(R.id.nav_view);
            TextView shown = (TextView) nav.getMenu().getItem(0).getSubMenu().getItem(0).getActionView();
            assertEquals(((TextView) View.inflate(c.get(), layouts[n], null)).getText(), shown.getText());
        }
    }
}
