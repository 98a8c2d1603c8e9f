/*
 * Exercises PackageAddedAcitivity and PackageChangeAcitivity against a fake installed package
 * whose APK path is APK. The added screen must show the real-time protection prompt once, then
 * offer a scan that queues the package and opens the scanner. The change screen must scan on
 * install, open junk cleaning on removal, and be able to turn the junk cleaner off. Both screens
 * must just close when the package is gone before the scan is tapped.
 */
package com.torsavio.pcdoctorav;

import static com.torsavio.pcdoctorav.navigation.TestATest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.monfy.security.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;
import com.torsavio.pcdoctorav.scanning.queue.PackagesQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PackageScreensTest {
    static final String PKG = "com.example.app", APK = "/data/app/x/base.apk", RTP = PreferenceKeys.getRealTimeProtectionKey();

    /**
     * Installs the package again before each launch, since one test deletes it between launches.
     * It also empties the shared queue, so a later peek sees only what this launch added. A null
     * action launches the screen with no broadcast action.
     */
    static <T extends Activity> T start(Class<T> cls, String action) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.sourceDir = APK;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        PackagesQueue.getInstance().getQueue().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("action", action).putExtra("package", PKG);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the button; it must open the screen with the package's extras and finish this one. */
    static void assertOpens(Activity a, int button, String screen) {
        a.findViewById(button).performClick();
        // Reads the started intent without removing it from the started-activity queue.
        Intent out = shadowOf(a).peekNextStartedActivity();
        // Joins the three extras into one string so that a single assertion checks them all; for
        // example "single android.intent.action.PACKAGE_ADDED com.example.app".
        assertEquals("single " + a.getIntent().getStringExtra("action") + " " + PKG,
                out.getStringExtra("scan") + " " + out.getStringExtra("action") + " " + out.getStringExtra("package"));
        assertEquals(screen, next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addedPromptsOnceThenScans() {
        PackageAddedAcitivity a = start(PackageAddedAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        // The first launch shows the prompt block instead of the scan block and records that the
        // prompt was shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llrtp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llsc).getVisibility());
        assertTrue(Prefs.getBoolean(PreferenceKeys.getRtpPromptShownKey()));
        // Enabling protection from the prompt stores the flag and goes on to the grant screen with
        // the virus cleaner route.
        assertOpens(a, R.id.btnEnableRTP, "GrantAccessActivity VIRUS_CLEANER");
        assertTrue(Prefs.getBoolean(RTP));

        Prefs.putBoolean(RTP, false);
        allow(a, true);
        // Protection is off and the prompt has already been seen, so this launch shows the scan
        // block instead.
        a = start(PackageAddedAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llsc).getVisibility());
        assertOpens(a, R.id.btnClean, "ScanVirusActivity");
        // The queued entry is the installed APK path and the package name joined by ';'.
        assertEquals(APK + ";" + PKG, PackagesQueue.getInstance().getQueue().peek());

        Prefs.putBoolean(RTP, true);
        // Launched with no action, only the disable and cancel buttons are checked, and each must
        // close the screen.
        a = start(PackageAddedAcitivity.class, null);
        a.findViewById(R.id.btnDisable).performClick();
        assertFalse(Prefs.getBoolean(RTP));
        assertTrue(a.isFinishing());
        a = start(PackageAddedAcitivity.class, null);
        a.findViewById(R.id.btnCancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeScansAddedCleansRemovedAndDisablesJunkCleaner() {
        // The same btnClean routes by action: ADDED queues the package and opens the scanner,
        // while REMOVED opens junk cleaning.
        assertOpens(start(PackageChangeAcitivity.class, Intent.ACTION_PACKAGE_ADDED), R.id.btnClean, "ScanVirusActivity");
        assertEquals(APK + ";" + PKG, PackagesQueue.getInstance().getQueue().peek());
        assertOpens(start(PackageChangeAcitivity.class, Intent.ACTION_PACKAGE_REMOVED), R.id.btnClean, "JunkCleanerActivity");
        Prefs.putBoolean(PreferenceKeys.getJunkCleanerKey(), true);
        PackageChangeAcitivity a = start(PackageChangeAcitivity.class, null);
        a.findViewById(R.id.btnDisable).performClick();
        assertFalse(Prefs.getBoolean(PreferenceKeys.getJunkCleanerKey()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void scanOfRemovedPackageClosesScreen() {
        Prefs.putBoolean(RTP, true);
        for (Class<? extends Activity> cls : Arrays.asList(PackageAddedAcitivity.class, PackageChangeAcitivity.class)) {
            Activity a = start(cls, Intent.ACTION_PACKAGE_ADDED);
            // Deleting the package after the screen is up makes the clean tap find nothing. The
            // screen must finish without starting anything or queuing an entry.
            shadowOf(a.getPackageManager()).deletePackage(PKG);
            a.findViewById(R.id.btnClean).performClick();
            assertTrue(a.isFinishing());
            assertNull(next());
            assertTrue(PackagesQueue.getInstance().getQueue().isEmpty());
        }
    }
}
