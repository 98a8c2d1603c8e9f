/*
 * Robolectric tests for the virus scanner. They cover single-package scans from PackagesQueue,
 * full scans of installed apps, file scans of external storage, removal from the threats list and
 * the home status text. Threats are stored as 'path;name' strings read back through Threats. The
 * scan helper launches a scanner activity, then alternates real-time sleeps with main-looper
 * idling until btnShowThreats becomes visible, so work on other threads can finish.
 */
package com.torsavio.pcdoctorav.virus_scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.navigation.Navigation;
import com.torsavio.pcdoctorav.scanning.queue.PackagesQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VirusScannerTest {
    /**
     * The EICAR test signature. Files meant to be found contain exactly this text, while clean
     * files contain other text.
     */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(File file, String content) throws Exception {
        // Creates any missing parent folders, which the nested paths under external storage need.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        return file;
    }

    private Activity scan(Class<? extends ScanVirusActivity> cls, String scanExtra) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("scan", scanExtra);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives up after 20 s of wall-clock time, so a scan that never finishes fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (activity.findViewById(R.id.btnShowThreats).getVisibility() != View.VISIBLE) {
            assertTrue("scan did not finish", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void singleScanStoresEicarApkAndPostsDetection() throws Exception {
        // A queue entry has the form 'apkPath;packageName', and the same string is expected back
        // as the stored threat.
        String entry = write(tmp.newFile("bad.apk"), EICAR).getPath() + ";com.bad.app";
        PackagesQueue.getInstance().enqueue(entry);
        Activity activity = scan(ScanVirusActivity.class, "single");
        assertEquals(Collections.singletonList(entry), new Threats().getAllThreats());
        // Notification id 2 is the detection notice; the clean-APK test checks that it stays
        // absent.
        assertNotNull(shadowOf(notifications()).getNotification(2));
        assertEquals("Scanned 1 apps, found 1 threats",
                ((TextView) activity.findViewById(R.id.txtScanning)).getText().toString());
    }

    @Test
    public void singleScanOfCleanApkStoresNone() throws Exception {
        PackagesQueue.getInstance().enqueue(write(tmp.newFile("good.apk"), "clean").getPath() + ";com.good.app");
        scan(ScanVirusActivity.class, "single");
        assertTrue(new Threats().getAllThreats().isEmpty());
        assertNull(shadowOf(notifications()).getNotification(2));
    }

    @Test
    public void fullScanCoversInstalledApps() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.bad.installed";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The installed app's sourceDir points at the EICAR file, so the full scan must read each
        // app's APK through ApplicationInfo.sourceDir.
        info.applicationInfo.sourceDir = write(tmp.newFile("base.apk"), EICAR).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        scan(ScanVirusActivity.class, null);
        assertEquals(Collections.singletonList(info.applicationInfo.sourceDir + ";com.bad.installed"),
                new Threats().getAllThreats());
    }

    @Test
    public void fileScanFindsEicarUnderExternalStorage() throws Exception {
        // Only the nested EICAR file may be stored, with its file name as the entry's name.
        // notes.txt is a clean file that must be passed over.
        File file = write(new File(Environment.getExternalStorageDirectory(), "Download/sub/eicar.com"), EICAR);
        write(new File(Environment.getExternalStorageDirectory(), "notes.txt"), "hello");
        scan(ScanActivity.class, null);
        assertEquals(Collections.singletonList(file.getPath() + ";eicar.com"), new Threats().getAllThreats());
    }

    @Test
    public void listRemovesFileAndDropsItsEntry() throws Exception {
        File file = write(tmp.newFile("eicar.com"), EICAR);
        new Threats().add(file.getPath() + ";eicar.com");
        Activity activity = Robolectric.buildActivity(VirusesListActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.threatsHolder)).getChildAt(0);
        // The row's second child is the remove control. Clicking it deletes the file, drops the
        // entry and shows the no-threats label.
        row.getChildAt(1).performClick();
        assertFalse(file.exists());
        assertTrue(new Threats().getAllThreats().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoThreats).getVisibility());
    }

    @Test
    public void navigationShowsInDangerWhileThreatStored() {
        new Threats().add("/sdcard/eicar.com;eicar.com");
        ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup();
        TextView status = c.get().findViewById(R.id.txtStatus);
        assertEquals("In Danger", status.getText().toString());
        // Saving an empty list clears the stored threats. The status text is only checked again
        // after the pause and resume cycle.
        new Threats().save(Collections.emptyList());
        c.pause().resume();
        assertEquals("Protected", status.getText().toString());
    }
}
