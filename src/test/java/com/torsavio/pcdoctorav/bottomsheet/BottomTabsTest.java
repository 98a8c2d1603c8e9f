/*
 * Opens tabs of TestA's bottom bar and checks where each button leads, using the shared helpers
 * from TestATest. Cleaner buttons must reach GrantAccessActivity with their route before allow(a,
 * true) and their own screens after it. Of the booster buttons, only the CPU cooler changes that
 * way. The More tab shares plain text, shows the rate dialog as a child fragment tagged "rate",
 * and opens settings and upgrade.
 */
package com.torsavio.pcdoctorav.bottomsheet;

import static com.torsavio.pcdoctorav.navigation.TestATest.*;
import static org.junit.Assert.*;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.navigation.TestA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BottomTabsTest {

    /**
     * Each test starts from a fresh TestA with allow(a, false) applied before its tab is tapped.
     */
    static TestA open(int tab) {
        TestA a = Robolectric.buildActivity(TestA.class).setup().get();
        allow(a, false);
        assertTaps(a, new int[]{tab}, (String) null);
        return a;
    }

    @Test
    public void cleanerButtonsNeedStoragePermission() {
        TestA a = open(R.id.llCleaner);
        int[] ids = {R.id.btnVirusCleaner, R.id.btnJunkCleaner, R.id.btnScanFiles, R.id.btnThreatsList};
        assertTaps(a, ids, "GrantAccessActivity VIRUS_CLEANER", "GrantAccessActivity JUNK_CLEANER", "GrantAccessActivity FILE_SCAN", "GrantAccessActivity THREATS");
        allow(a, true);
        assertTaps(a, ids, "ScanVirusActivity", "JunkCleanerActivity", "ScanActivity", "VirusesListActivity");
    }

    @Test
    public void boosterButtonsRoute() {
        TestA a = open(R.id.llBooster);
        assertTaps(a, new int[]{R.id.btnMemoryBooster, R.id.btnBatterySaver, R.id.btnCpuCooler}, "Boosted", "BatterySaverActivity", "GrantAccessActivity CPU_COOLER");
        allow(a, true);
        assertTaps(a, new int[]{R.id.btnCpuCooler}, "CpuCoolerActivity");
    }

    @Test
    public void moreButtonsRoute() {
        TestA a = open(R.id.llMore);
        // Rate expects null because it shows a dialog fragment, found on the next line, instead of
        // starting a screen.
        assertTaps(a, new int[]{R.id.btnShare, R.id.btnRate, R.id.btnOpenSettings, R.id.btnUpgrade}, "text/plain", null, "Settings", "UpgradeActivity");
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.fragmentsHolder).getChildFragmentManager().findFragmentByTag("rate"));
    }
}
