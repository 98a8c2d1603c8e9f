/*
 * Checks the protection bar on ProtectionLevelActivity and on TestA against the stored flags. Each
 * of the three enable buttons must store its flag, hide itself and show its tick, taking the bar
 * to 20, 60 and then 100. A fresh screen must read the stored state back, and leaving it must open
 * DoneActivity or ScrollingActivity. TestA's tab must show the bar for the stored count and open
 * the protection screen.
 */
package com.torsavio.pcdoctorav;

import static com.torsavio.pcdoctorav.navigation.TestATest.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.navigation.TestA;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ProtectionLevelTest {
    /**
     * Expected colours: red while nothing is enabled, green for the filled part, and light green
     * for the track while the bar is only partly full.
     */
    static final int RED = Color.parseColor("#f97a7a"), GREEN = Color.parseColor("#18D362"), LIGHT = Color.parseColor("#8EF8B8");

    /**
     * Compares the progress value and the default colours of the progress tint and the background
     * tint.
     */
    static void assertBar(View screen, int progress, int tint, int track) {
        ProgressBar bar = screen.findViewById(R.id.activeProgress);
        assertEquals(progress, bar.getProgress());
        assertEquals(tint, bar.getProgressTintList().getDefaultColor());
        assertEquals(track, bar.getProgressBackgroundTintList().getDefaultColor());
    }

    static ProtectionLevelActivity start() {
        return Robolectric.buildActivity(ProtectionLevelActivity.class).setup().get();
    }

    @Test
    public void enableButtonsStoreFlagsAndRaiseBar() {
        ProtectionLevelActivity a = start();
        View root = a.getWindow().getDecorView();
        assertBar(root, 0, RED, RED);
        int[] buttons = {R.id.btnEnableRealTimeProtection, R.id.btnEnableBatterySaver, R.id.btnScheduleScanning};
        int[] ticks = {R.id.imgYes, R.id.imgYes2, R.id.imgYes3};
        String[] keys = {PreferenceKeys.getRealTimeProtectionKey(), PreferenceKeys.getBatterySaverKey(), PreferenceKeys.getScheduledScanKey()};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            assertTrue(Prefs.getBoolean(keys[i]));
            assertEquals(View.INVISIBLE, a.findViewById(buttons[i]).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(ticks[i]).getVisibility());
            // The steps are 20, 60 and 100, not even thirds; the track stays light until the third
            // flag and then turns green as well.
            assertBar(root, new int[]{20, 60, 100}[i], GREEN, i < 2 ? LIGHT : GREEN);
        }
        // A new instance must take bar and ticks from the stored preferences, not from the
        // previous screen.
        a = start();
        assertBar(a.getWindow().getDecorView(), 100, GREEN, GREEN);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgYes2).getVisibility());
        a.onBackPressed();
        assertTrue(next().matches("DoneActivity|ScrollingActivity"));
    }

    @Test
    public void tabShowsStoredCountAndOpensActivity() {
        // With two of three flags stored, the tab's bar must read 60, the same as after two taps
        // above.
        Prefs.putBoolean(PreferenceKeys.getRealTimeProtectionKey(), true);
        Prefs.putBoolean(PreferenceKeys.getScheduledScanKey(), true);
        TestA a = Robolectric.buildActivity(TestA.class).setup().get();
        assertBar(a.getWindow().getDecorView(), 60, GREEN, LIGHT);
        assertTaps(a, new int[]{R.id.rootProtectioLevel}, "ProtectionLevelActivity");
    }
}
