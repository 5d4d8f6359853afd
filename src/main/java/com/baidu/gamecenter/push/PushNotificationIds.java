package com.baidu.gamecenter.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification ids: one per push message type, so a newer message of a type replaces the older.
 * The same ids are used by the notifications of those jobs posted outside a push (3 game updates,
 * 5 client update).
 */
public final class PushNotificationIds {
    private static final int BASE = 0x1000;

    private PushNotificationIds() {
    }

    public static int notificationId(int msgType) {
        return BASE + msgType;
    }

    /** The message types PushMessageParser reads. */
    private static final int[] MSG_TYPES = { 2, 3, 4, 5, 6, 20 };

    /** Removes the shown notification of every push message type. */
    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int msgType : MSG_TYPES) {
            manager.cancel(notificationId(msgType));
        }
    }
}
