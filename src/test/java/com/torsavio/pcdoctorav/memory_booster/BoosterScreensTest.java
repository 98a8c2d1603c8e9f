/*
 * Robolectric tests for three booster screens: ProcessKiller stopping background apps, the battery
 * saver's optimise button, and the CPU cooler's recent-apps list. Each test builds the fake system
 * state it needs, then drives the app code and checks a shadow or a stored preference. That state
 * is either packages installed through the shadow package manager or a usage event added through
 * the shadow usage-stats manager.
 */
package com.torsavio.pcdoctorav.memory_booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.battery_saver.BatterySaverActivity;
import com.torsavio.pcdoctorav.cooling.CpuCoolerActivity;
import com.torsavio.pcdoctorav.preferences.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BoosterScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs a fake package in the shadow package manager. The flags are set on its
     * applicationInfo, so a caller can mark the package as a system app with FLAG_SYSTEM.
     */
    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void stepStopsOnlyNonSystemApps() {
        install("com.user.app", 0);
        install("com.system.app", ApplicationInfo.FLAG_SYSTEM);

        // Two packages are installed, but only the one without FLAG_SYSTEM should be stopped. So
        // the returned count is 1, and the shadow ActivityManager should record that package as
        // the last one passed to killBackgroundProcesses.
        assertEquals(1, ProcessKiller.killBackgroundApps(app, null));
        ActivityManager manager = (ActivityManager)app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.user.app", Shadows.shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void optimiseTurnsBatterySaverOn() {
        BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        activity.findViewById(R.id.btnOptimise).performClick();

        assertTrue(Prefs.getBoolean(AppPrefs.PreferenceKeys.getBatterySaverKey()));
    }

    @Test
    public void coolerListsRecentlyUsedApps() {
        UsageStatsManager usage = (UsageStatsManager)app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped 1 ms in the past, so it falls inside any recent window that ends at
        // the current time.
        Shadows.shadowOf(usage).addEvent("com.recent.app", System.currentTimeMillis() - 1,
                UsageEvents.Event.MOVE_TO_FOREGROUND);

        CpuCoolerActivity activity = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvRecentApps);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("com.recent.app", list.getAdapter().getItem(0));
    }
}
