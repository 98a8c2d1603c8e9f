package com.torsavio.pcdoctorav;

import static com.torsavio.pcdoctorav.navigation.TestATest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys;
import com.torsavio.pcdoctorav.scanning.queue.PackagesQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PackageScreensTest {
    static final String PKG = "com.example.app", RTP = PreferenceKeys.getRealTimeProtectionKey();

    static <T extends Activity> T start(Class<T> cls, String action) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = "/data/app/x/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        PackagesQueue.getInstance().getQueue().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("action", action).putExtra("package", PKG);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the button and checks the screen opened for the package, with its extras. */
    static void assertOpens(Activity a, int button, String screen, String action) {
        a.findViewById(button).performClick();
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals("single " + action + " " + PKG, i.getStringExtra("scan") + " " + i.getStringExtra("action") + " " + i.getStringExtra("package"));
        assertEquals(screen, next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addedPromptsOnceThenScans() {
        PackageAddedAcitivity a = start(PackageAddedAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llrtp).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llsc).getVisibility());
        assertTrue(d.d.a.a.a.b(PreferenceKeys.getRtpPromptShownKey()));
        assertOpens(a, R.id.btnEnableRTP, "GrantAccessActivity VIRUS_CLEANER", Intent.ACTION_PACKAGE_ADDED);
        assertTrue(d.d.a.a.a.b(RTP));
        assertEquals("/data/app/x/base.apk;" + PKG, PackagesQueue.getInstance().getQueue().poll());

        d.d.a.a.a.i(RTP, false);
        shadowOf(a.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        a = start(PackageAddedAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        assertEquals(View.GONE, a.findViewById(R.id.llrtp).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llsc).getVisibility());
        assertOpens(a, R.id.btnClean, "ScanVirusActivity", Intent.ACTION_PACKAGE_ADDED);
        assertEquals(1, PackagesQueue.getInstance().getQueue().size());

        d.d.a.a.a.i(RTP, true);
        a = start(PackageAddedAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        a.findViewById(R.id.btnDisable).performClick();
        assertFalse(d.d.a.a.a.b(RTP));
        assertTrue(a.isFinishing());
        a = start(PackageAddedAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        a.findViewById(R.id.btnCancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeScansAddedCleansRemovedAndDisablesJunkCleaner() {
        PackageChangeAcitivity a = start(PackageChangeAcitivity.class, Intent.ACTION_PACKAGE_ADDED);
        assertOpens(a, R.id.btnClean, "ScanVirusActivity", Intent.ACTION_PACKAGE_ADDED);
        assertEquals("/data/app/x/base.apk;" + PKG, PackagesQueue.getInstance().getQueue().poll());
        a = start(PackageChangeAcitivity.class, Intent.ACTION_PACKAGE_REMOVED);
        assertOpens(a, R.id.btnClean, "JunkCleanerActivity", Intent.ACTION_PACKAGE_REMOVED);
        d.d.a.a.a.i(PreferenceKeys.getJunkCleanerKey(), true);
        a = start(PackageChangeAcitivity.class, Intent.ACTION_PACKAGE_REMOVED);
        a.findViewById(R.id.btnDisable).performClick();
        assertFalse(d.d.a.a.a.b(PreferenceKeys.getJunkCleanerKey()));
        assertTrue(a.isFinishing());
    }
}
