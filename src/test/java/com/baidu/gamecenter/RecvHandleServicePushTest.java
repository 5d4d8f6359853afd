/*
 * Builds a fresh RecvHandleService per message, hands it a MESSAGE intent and reads the
 * notification from the NotificationManager shadow by the id for the message type. The msgtype 4
 * helper sends "stamp" in seconds since the epoch with a 3600-second "interval". The tests pick a
 * stamp 60 s or 7200 s in the past to land inside or outside that window. The last service is kept
 * in a field so a notification's saved tap intent can go back to the same instance.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.push.PushNotificationIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A push message reaches RecvHandleService as the push service sends it (action MESSAGE, UTF-8
 * JSON in "message"); it is shown as a notification only while its validity window lasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecvHandleServicePushTest {

    /**
     * Set by each deliver call; the tests reuse it to handle tap intents.
     */
    private RecvHandleService service;

    private NotificationManager deliver(int stamp) throws Exception {
        // Stamp is in seconds and interval is 3600 seconds, so the message is valid for one hour
        // from its stamp.
        return deliver("{\"msgtype\":4,\"title\":\"New event\",\"content\":\"Open it\","
                + "\"url\":\"http://127.0.0.1/e\",\"pagetype\":4,\"name\":\"Event\","
                + "\"stamp\":" + stamp + ",\"interval\":3600}");
    }

    private NotificationManager deliver(String json) throws Exception {
        service = Robolectric.buildService(RecvHandleService.class).create().get();
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.putExtra("message", json.getBytes("utf-8"));
        service.onHandleIntent(intent);
        // The notification manager comes from the service's own context; its shadow holds what the
        // service posted.
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Suggested uninstalls count only games still installed at the version the message names; the
     * tap opens the uninstall screen with the message.
     */
    @Test
    public void uninstallSuggestionCountsTheGamesStillInstalledAndOpensTheUninstallScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the AppStatusManager singleton so getInstance builds one for this test's
        // application instead of reusing an earlier one.
        ReflectionHelpers.setStaticField(AppStatusManager.class, "instance", null);
        // Worked count: com.example.old is installed at 4 and listed at 4, so it counts.
        // com.example.newer is installed at 7 but listed at 6, and com.example.gone is not
        // installed, so neither counts, and %d becomes 1.
        MyAppTestSupport.install(app, "com.example.old", 4);
        MyAppTestSupport.install(app, "com.example.newer", 7);
        AppStatusManager.getInstance(app).insertAppStatus(app.getContentResolver(),
                new AppUsageRecord("Old", "com.example.old"));

        NotificationManager nm = deliver("{\"msgtype\":6,\"title\":\"Clean up\",\"content\":\"%d games unused\","
                + "\"appList\":[{\"packageName\":\"com.example.old\",\"versionCode\":4},"
                + "{\"packageName\":\"com.example.newer\",\"versionCode\":6},"
                + "{\"packageName\":\"com.example.gone\",\"versionCode\":1}]}");

        Notification n = shadowOf(nm).getNotification(PushNotificationIds.notificationId(6));
        // "%d games unused" with the count 1 becomes "1 games unused".
        assertEquals("1 games unused", String.valueOf(n.tickerText));
        service.onHandleIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(UninstallAppActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMessageWithinItsWindowIsShownAsANotification() throws Exception {
        // 60 s ago lies inside the 3600 s interval, so the message is shown.
        NotificationManager nm = deliver((int) (System.currentTimeMillis() / 1000L - 60));
        Notification n = shadowOf(nm).getNotification(PushNotificationIds.notificationId(4));
        assertEquals("Open it", String.valueOf(n.tickerText));

        // the tap opens the page the message names
        service.onHandleIntent(shadowOf(n.contentIntent).getSavedIntent());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/e", opened.getStringExtra("load_url"));
    }

    @Test
    public void anExpiredMessageIsNotShown() throws Exception {
        // 7200 s ago lies past the 3600 s interval, so nothing is posted and the shadow holds zero
        // notifications.
        NotificationManager nm = deliver((int) (System.currentTimeMillis() / 1000L - 7200));
        assertEquals(0, shadowOf(nm).size());
    }
}
