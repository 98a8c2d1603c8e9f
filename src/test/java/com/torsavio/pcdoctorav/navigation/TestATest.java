package com.torsavio.pcdoctorav.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.monfy.security.NativeAdLoader;
import com.monfy.security.R;
import com.torsavio.pcdoctorav.bottomsheet.*;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestATest {

    static TestA start() {
        return Robolectric.buildActivity(TestA.class).setup().get();
    }

    /** The screen and route of the next started activity, "ScanVirusActivity" or "GrantAccessActivity VIRUS_CLEANER". */
    public static String next() {
        android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) return null;
        String route = i.getStringExtra("route");
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + (route == null ? "" : " " + route);
    }

    @After
    public void resetAd() {
        NativeAdLoader.getInstance(null).setLoaded(false);
    }

    @Test
    public void tabsSwapFragmentAndDarkenOnlyTheirIcon() {
        TestA a = start();
        int[] rows = {R.id.llProtectionLevel, R.id.llCleaner, R.id.llBooster, R.id.llMore, R.id.llProtectionLevel};
        Class<?>[] tabs = {ProtectionLevelFragment.class, BottomCleanerFragment.class, BottomBoosterFragment.class, BottomMoreFragment.class, ProtectionLevelFragment.class};
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) a.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], a.getSupportFragmentManager().findFragmentById(R.id.fragmentsHolder).getClass());
            for (int row : rows) {
                ColorDrawable bg = (ColorDrawable) ((ViewGroup) a.findViewById(row)).getChildAt(0).getBackground();
                assertEquals(row == rows[i], bg != null && bg.getColor() == a.getColor(R.color.blue_bottom_dark));
            }
        }
    }

    @Test
    public void scanOpensVirusScanOrGrantAccess() {
        TestA a = start();
        a.findViewById(R.id.relScan).performClick();
        assertEquals("GrantAccessActivity VIRUS_CLEANER", next());
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a.findViewById(R.id.relScan).performClick();
        assertEquals("ScanVirusActivity", next());
    }

    @Test
    public void startPromptsFollowRateCount() throws Exception {
        d.d.a.a.a.j(PreferenceKeys.getRateCountKey(), 2);
        start();
        assertEquals("UpgradeActivity", next());
        d.d.a.a.a.i(PreferenceKeys.getRatedKey(), true);
        start();
        assertNull(next());
        d.d.a.a.a.i(PreferenceKeys.getRatedKey(), false);
        d.d.a.a.a.j(PreferenceKeys.getRateCountKey(), 3);
        TestA a = start();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("rate"));
    }

    @Test
    public void backWithLoadedAdShowsExitDialogWhoseCloseFinishes() {
        TestA a = start();
        NativeAdLoader.getInstance(a).setLoaded(true);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
    }
}
