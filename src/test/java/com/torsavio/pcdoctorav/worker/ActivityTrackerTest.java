/*
 * Robolectric tests for the notifications posted on package changes once the home activity TestA
 * is set up. broadcast sends a package added or removed intent for com.example.app, then idles the
 * main looper so receivers run. The tests then read the posted notifications from the shadow
 * NotificationManager.
 */
package com.torsavio.pcdoctorav.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import com.torsavio.pcdoctorav.PackageAddedAcitivity;
import com.torsavio.pcdoctorav.navigation.TestA;
import com.torsavio.pcdoctorav.notifications.ScanNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildActivity(TestA.class).setup();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.app")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedPackagePostsNotificationOpeningPackageAdded() {
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // getSavedIntents returns the PendingIntent's intents. The last one is the activity that
        // opens, and any earlier ones form its back stack.
        Intent[] saved = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        Intent opened = saved[saved.length - 1];
        // The opened screen gets the broadcast action and the package name taken from the data URI
        // as extras.
        assertEquals(PackageAddedAcitivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.ACTION_PACKAGE_ADDED, opened.getStringExtra("action"));
        assertEquals("com.example.app", opened.getStringExtra("package"));
    }

    @Test
    public void scanNotificationsLeaveMonitorNotificationInPlace() {
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        ScanNotifier notifier = new ScanNotifier(app);
        notifier.setup();
        notifier.showStatus(false, 100, 50, "scanning");
        notifier.showStatus(true, 100, 100, "threat found");
        // Three notifications are expected, so the scanner's calls add to the one posted for the
        // added package rather than replacing it.
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void removalWithJunkCleanerOffPostsNothing() {
        // With the junk-cleaner setting left at its default, a removal posts nothing.
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
