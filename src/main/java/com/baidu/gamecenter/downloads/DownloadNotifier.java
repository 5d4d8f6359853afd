/*
 * Builds one ongoing notification from the records the manager passes in, counting only visible
 * records that are waiting or downloading. update recomputes it from scratch on each call and
 * cancels it when no such record is left; hide cancels it and makes update do nothing until show
 * clears the flag.
 */
package com.baidu.gamecenter.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.gamecenter.R;

import java.util.Collection;

/**
 * The ongoing notification of the visible downloads that are waiting or running: their names and
 * overall progress. A tap sends DOWNLOAD_NOTIFICATION_CLICKED, which opens the download manager.
 */
class DownloadNotifier {

    /**
     * One fixed id, so each update replaces the same notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 0x6763646c;
    static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.gamecenter.intent.action.DOWNLOAD_NOTIFICATION_CLICKED";
    private static final String CHANNEL_ID = "downloads";

    private final Context context;
    private final NotificationManager manager;
    /**
     * Set by hide and cleared only by show; update alone never brings a hidden notification back.
     */
    private boolean hidden = false;

    DownloadNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows the notification again after hide(), then updates it. */
    void show(Collection<DownloadRecord> records) {
        hidden = false;
        update(records);
    }

    void hide() {
        hidden = true;
        manager.cancel(NOTIFICATION_ID);
    }

    void update(Collection<DownloadRecord> records) {
        if (hidden) {
            return;
        }
        int count = 0;
        long current = 0;
        long total = 0;
        StringBuilder names = new StringBuilder();
        for (DownloadRecord r : records) {
            if (!r.isVisible()
                    || (r.state != DownloadState.WAITING && r.state != DownloadState.DOWNLOADING)) {
                continue;
            }
            if (count > 0) {
                names.append(", ");
            }
            names.append(r.fileName);
            count++;
            // Only records with a known size add to the progress; those without one still add
            // their name.
            if (r.totalBytes > 0) {
                current += r.currentBytes;
                total += r.totalBytes;
            }
        }
        if (count == 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created on first use; later calls find it and reuse it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.download_manager),
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent click = new Intent(ACTION_NOTIFICATION_CLICKED);
        // Limits the broadcast to this app's own package.
        click.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            // Keeps the receiver of the PendingIntent from changing its intent; the flag exists
            // from API 23.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_downloading))
                .setContentText(names.toString())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getBroadcast(context, 0, click, flags));
        // Overall percent over all sized records: 300 of 1000 plus 200 of 1000 shows 25%; with no
        // sized record the bar is indeterminate.
        if (total > 0) {
            builder.setProgress(100, (int) (current * 100 / total), false);
        } else {
            builder.setProgress(100, 0, true);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
