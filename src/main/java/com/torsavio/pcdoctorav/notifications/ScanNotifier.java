/*
 * Shows scan progress and virus alerts as notifications on channel "channel-01". setup must run
 * first: it registers the silent high-importance channel and keeps a pending intent that opens
 * ScanVirusActivity. showStatus rebuilds the builder for each status and attaches that kept
 * intent. updateProgress then reuses the current builder to post new progress under id 1. Virus
 * alerts use id 2, so they appear beside the progress notification instead of replacing it.
 */
package com.torsavio.pcdoctorav.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.monfy.security.R;
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity;

public class ScanNotifier {
    Context context;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    PendingIntent contentIntent;
    /**
     * Id of the progress notification, so each progress post replaces the previous one.
     */
    int notificationId = 1;
    NotificationChannel channel = null;

    String CHANNEL_ID = "channel-01";
    String CHANNEL_NAME = "Channel Name";

    public ScanNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             channel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
            );
            // Clears the channel sound so frequent progress updates do not play a sound each time.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(new Intent(context, ScanVirusActivity.class));
        // Request code 0 with FLAG_UPDATE_CURRENT means one shared pending intent, reused by every
        // builder that showStatus creates later.
        contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

    }

    /**
     * Replaces the builder from setup and attaches the content intent kept from it.
     */
    public void showStatus(boolean virusDetected, int maxProgress, int progress, String status) {
        // A fresh builder drops the progress bar and title set earlier, so a virus alert carries
        // no progress.
        if (!virusDetected)
            builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.logotn)
                    .setContentTitle("Scan in progress")
                    .setProgress(maxProgress, progress, false);
        else
            builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.logotn)
                    .setContentTitle("VIRUS DETECTED");

        // contentIntent is null unless setup ran, and then tapping the notification opens nothing.
        builder.setContentText(status).setContentIntent(contentIntent);

        if (!virusDetected)
            notificationManager.notify(notificationId, builder.build());
        else
            notificationManager.notify(2, builder.build());
    }

    public void updateProgress(int progress, String status){
        // Does nothing until setup or showStatus has created a builder. It reuses that builder
        // with a fixed maximum of 100, so for example progress 40 draws 40 percent whatever
        // maximum showStatus used.
        if(builder == null || notificationManager == null)
            return;
         builder.setContentText(status)
                .setContentTitle("Scan in progress")
                .setProgress(100, progress, false);
        notificationManager.notify(notificationId, builder.build());
    }


}
