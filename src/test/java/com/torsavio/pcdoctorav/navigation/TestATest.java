/*
 * Robolectric tests for the TestA home activity, plus static helpers that NavigationTest also
 * imports. The helpers read the started intent, tap views and set permissions. The tests cover the
 * bottom tabs, scan routing, start-up prompts driven by the rate count, the scan label's timer and
 * the exit dialog on back. The native-ad singleton keeps its state between tests, so resetAd
 * clears it after each one.
 */
package com.torsavio.pcdoctorav.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.monfy.security.NativeAdLoader;
import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.bottomsheet.*;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestATest {

    static TestA start() {
        return Robolectric.buildActivity(TestA.class).setup().get();
    }

    /** The next started screen and its route ("ScanVirusActivity", "GrantAccessActivity VIRUS_CLEANER"), or an implicit intent's type. */
    public static String next() {
        // getNextStartedActivity removes the intent it returns. Each call therefore consumes one
        // started activity, and a later call sees the next one or null.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) return null;
        String route = i.getStringExtra("route");
        // The greedy pattern strips everything up to the last dot. For example, a class name
        // ending in .GrantAccessActivity with route VIRUS_CLEANER gives "GrantAccessActivity
        // VIRUS_CLEANER".
        return i.getComponent() == null ? i.getType() : i.getComponent().getClassName().replaceAll(".*\\.", "") + (route == null ? "" : " " + route);
    }

    /** Taps each view (or drawer item) and checks the screen it opens. */
    public static void assertTaps(Activity a, int[] ids, String... screens) {
        for (int i = 0; i < ids.length; i++) {
            View v = a.findViewById(ids[i]);
            // An id missing from the content view is treated as a drawer menu item and run through
            // the NavigationView menu.
            if (v != null) v.performClick();
            else ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(ids[i], 0);
            // Advancing the main looper by 800 ms of fake time lets delayed posts run before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            assertEquals(screens[i], next());
        }
    }

    /** Storage permission and usage access: both given, or neither (Robolectric allows usage access by default). */
    public static void allow(Activity a, boolean given) {
        // Storage permission is only ever granted here, never revoked. A false call just sets
        // usage access to errored and leaves storage as it was.
        if (given) shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(a.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), a.getPackageName(), given ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @After
    public void resetAd() {
        // The stub loader is a static singleton, so a loaded flag set in one test would otherwise
        // carry over into the next.
        NativeAdLoader.getInstance(null).setLoaded(false);
    }

    @Test
    public void tabsSwapFragmentAndDarkenOnlyTheirIcon() {
        TestA a = start();
        int[] rows = {R.id.llProtectionLevel, R.id.llCleaner, R.id.llBooster, R.id.llMore, R.id.llProtectionLevel};
        Class<?>[] tabs = {ProtectionLevelFragment.class, BottomCleanerFragment.class, BottomBoosterFragment.class, BottomMoreFragment.class, ProtectionLevelFragment.class};
        // At i=0 the loop only checks the initial tab without clicking. The last step clicks back
        // to the first tab.
        for (int i = 0; i < rows.length; i++) {
            if (i > 0) a.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], a.getSupportFragmentManager().findFragmentById(R.id.fragmentsHolder).getClass());
            for (int row : rows) {
                ColorDrawable bg = (ColorDrawable) ((ViewGroup) a.findViewById(row)).getChildAt(0).getBackground();
                // Only the selected row's first child may have the dark-blue ColorDrawable
                // background. Every other row must have no ColorDrawable or a different colour.
                assertEquals(row == rows[i], bg != null && bg.getColor() == a.getColor(R.color.blue_bottom_dark));
            }
        }
    }

    @Test
    public void scanOpensVirusScanOrGrantAccess() {
        TestA a = start();
        assertTaps(a, new int[]{R.id.relScan}, "GrantAccessActivity VIRUS_CLEANER");
        allow(a, true);
        assertTaps(a, new int[]{R.id.relScan}, "ScanVirusActivity");
    }

    @Test
    public void startPromptsFollowRateCount() {
        // A rate count of 2 starts UpgradeActivity, and once rated is set nothing starts. With a
        // count of 3 and rated cleared, the rate fragment appears after a delay, which 2.5 s of
        // looper time covers.
        Prefs.putInt(PreferenceKeys.getRateCountKey(), 2);
        start();
        assertEquals("UpgradeActivity", next());
        Prefs.putBoolean(PreferenceKeys.getRatedKey(), true);
        start();
        assertNull(next());
        Prefs.putBoolean(PreferenceKeys.getRatedKey(), false);
        Prefs.putInt(PreferenceKeys.getRateCountKey(), 3);
        TestA a = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("rate"));
    }

    @Test
    public void scanLabelTogglesUntilDestroyed() {
        ActivityController<TestA> c = Robolectric.buildActivity(TestA.class).setup();
        TextView label = c.get().findViewById(R.id.txtScan);
        String shown = label.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The label must change within 1.5 s while the activity is alive, and must stay unchanged
        // for 1.5 s after destroy.
        assertNotEquals(shown, label.getText().toString());
        c.pause().stop().destroy();
        shown = label.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(shown, label.getText().toString());
    }

    @Test
    public void backWithLoadedAdShowsExitDialogWhoseCloseFinishes() {
        TestA a = start();
        NativeAdLoader.getInstance(a).setLoaded(true);
        // With an ad loaded, back shows a dialog instead of finishing, and only the dialog's close
        // button finishes the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
    }
}
