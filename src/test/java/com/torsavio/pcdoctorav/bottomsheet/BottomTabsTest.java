package com.torsavio.pcdoctorav.bottomsheet;

import static com.torsavio.pcdoctorav.navigation.TestATest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.os.Looper;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.navigation.TestA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest {
    TestA a;

    void open(int tab) {
        a = Robolectric.buildActivity(TestA.class).setup().get();
        tap(tab);
    }

    void tap(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertTaps(int[] ids, String... screens) {
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertEquals(screens[i], next());
        }
    }

    @Test
    public void cleanerButtonsNeedStoragePermission() {
        open(R.id.llCleaner);
        int[] ids = {R.id.btnVirusCleaner, R.id.btnJunkCleaner, R.id.btnScanFiles, R.id.btnThreatsList};
        assertTaps(ids, "GrantAccessActivity VIRUS_CLEANER", "GrantAccessActivity JUNK_CLEANER", "GrantAccessActivity FILE_SCAN", "GrantAccessActivity THREATS");
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertTaps(ids, "ScanVirusActivity", "JunkCleanerActivity", "ScanActivity", "VirusesListActivity");
    }

    @Test
    public void boosterButtonsRoute() {
        open(R.id.llBooster);
        int[] ids = {R.id.btnMemoryBooster, R.id.btnBatterySaver, R.id.btnCpuCooler};
        assertTaps(ids, "Boosted", "BatterySaverActivity", "GrantAccessActivity CPU_COOLER");
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTaps(new int[]{R.id.btnCpuCooler}, "CpuCoolerActivity");
    }

    @Test
    public void moreButtonsRoute() {
        open(R.id.llMore);
        tap(R.id.btnShare);
        assertEquals("text/plain", shadowOf(a).getNextStartedActivity().getType());
        tap(R.id.btnRate);
        assertNull(next());
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragmentsHolder).getChildFragmentManager().findFragmentByTag("rate"));
        assertTaps(new int[]{R.id.btnOpenSettings, R.id.btnUpgrade}, "Settings", "UpgradeActivity");
    }
}
