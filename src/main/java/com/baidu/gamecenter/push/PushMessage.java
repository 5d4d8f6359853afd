package com.baidu.gamecenter.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.NetworkUtils;

import java.io.Serializable;

/**
 * A message from the push service, parsed by PushMessageParser. showIfAllowed applies the
 * message's own conditions (network, validity window, foreground); subclasses then do their work.
 * A tap on its notification reaches RecvHandleService ("push_notifi_click"), which calls
 * handleClick.
 */
public abstract class PushMessage implements Serializable {
    /** nettype 1: only on Wi-Fi. */
    static final int NET_TYPE_WIFI = 1;

    public int id;
    public int msgType;
    public int netType;
    /** Send time, seconds since the epoch. */
    public int stamp;
    /** Seconds after stamp during which the message is still shown; 0 means no limit. */
    public int interval;
    public String title;
    public String content;
    public String fParam;
    public boolean skipInForeground;

    /**
     * True when the message may be shown now.
     */
    public boolean showIfAllowed(Context context) {
        if (netType == NET_TYPE_WIFI && !NetworkUtils.isWifiConnected(context)) {
            return false;
        }
        if (interval > 0 && stamp > 0
                && System.currentTimeMillis() / 1000L > (long) stamp + interval) {
            return false;
        }
        if (skipInForeground && isAppInForeground(context)) {
            return false;
        }
        return true;
    }

    private static boolean isAppInForeground(Context context) {
        android.app.ActivityManager.RunningTaskInfo task = NetworkUtils.getTopTask(context);
        return task != null && task.topActivity != null
                && context.getPackageName().equals(task.topActivity.getPackageName());
    }

    /**
     * What a tap on the notification opens.
     */
    public abstract void handle(Context context);

    public void handleClick(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(PushNotificationIds.notificationId(msgType));
        handle(context);
    }

    /**
     * The plain notification: title and content.
     */
    public void show(Context context) {
        post(context, buildNotification(context, content));
    }

    public void showNotification(Context context) {
        show(context);
    }

    /**
     * The notification for an app the message is about: on API 16+ the content is shown in full
     * and the app's name leads the ticker.
     */
    public void showNotification(Context context, AppItem app) {
        String ticker = content;
        if (app != null && app.getAppName(context) != null) {
            ticker = app.getAppName(context) + " " + content;
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = new Notification.BigTextStyle(
                    createBuilder(context, ticker)).bigText(content).build();
        } else {
            notification = buildNotification(context, ticker);
        }
        post(context, notification);
    }

    private Notification buildNotification(Context context, String ticker) {
        return createBuilder(context, ticker).getNotification();
    }

    private Notification.Builder createBuilder(Context context, String ticker) {
        Intent intent = new Intent(context, RecvHandleService.class);
        intent.setAction("push_notifi_click");
        intent.setData(Uri.parse("content://" + System.identityHashCode(this) + "/" + msgType));
        intent.putExtra("push_notifi_msg", this);
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pi);
    }

    private void post(Context context, Notification notification) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(PushNotificationIds.notificationId(msgType), notification);
    }

    @Override
    public String toString() {
        return "PushMessage msgType = " + msgType + " title = " + title + " content = " + content
                + " netType = " + netType + " stamp = " + stamp + " interval = " + interval
                + " f = " + fParam;
    }
}
