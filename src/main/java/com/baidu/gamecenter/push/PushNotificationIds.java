package com.baidu.gamecenter.push;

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
}
