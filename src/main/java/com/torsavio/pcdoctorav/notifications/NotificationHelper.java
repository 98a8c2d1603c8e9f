/*
 * Posts a notification with a given id, title and text that opens the given intent when tapped,
 * and returns the built Notification. On Android 8.0 and later it first registers the
 * high-importance channel "channel-01", which ScanNotifier also uses.
 */
package com.torsavio.pcdoctorav.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.monfy.security.R;

public class NotificationHelper extends ContextWrapper {

    /**
     * Callers only use the static showNotification, which needs no instance.
     */
    protected NotificationHelper() {
        super(null);
    }

    public static Notification showNotification(Context context, int id, String title, String text, final Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Notification channels only exist from API 26; older versions ignore the channel id
        // passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, channelName, importance
            );
            notificationManager.createNotificationChannel(notificationChannel);
        }

        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.logot_notif)
                .setContentTitle(title)
                .setContentText(text);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every call, so
        // each call replaces the extras that an earlier one attached.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        notificationManager.notify(id, builder.build());

        return builder.build();
    }

}
