package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.push.PushNotificationIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push message reaches RecvHandleService as the push service sends it (action MESSAGE, UTF-8
 * JSON in "message"); it is shown as a notification only while its validity window lasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecvHandleServicePushTest {

    private NotificationManager deliver(int stamp) throws Exception {
        RecvHandleService service = Robolectric.buildService(RecvHandleService.class).create().get();
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.putExtra("message", ("{\"msgtype\":4,\"title\":\"New event\",\"content\":\"Open it\","
                + "\"url\":\"http://127.0.0.1/e\",\"pagetype\":4,\"name\":\"Event\","
                + "\"stamp\":" + stamp + ",\"interval\":3600}").getBytes("utf-8"));
        service.onHandleIntent(intent);
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aMessageWithinItsWindowIsShownAsANotification() throws Exception {
        NotificationManager nm = deliver((int) (System.currentTimeMillis() / 1000L - 60));
        Notification n = shadowOf(nm).getNotification(PushNotificationIds.notificationId(4));
        assertEquals("Open it", String.valueOf(n.tickerText));
    }

    @Test
    public void anExpiredMessageIsNotShown() throws Exception {
        NotificationManager nm = deliver((int) (System.currentTimeMillis() / 1000L - 7200));
        assertEquals(0, shadowOf(nm).size());
    }
}
