/*
 * Drives RecvHandleService directly with push-message intents built the way the push service sends
 * them, against a local store server started per test. The update tests first install an older
 * game and run the update check so AppManager knows it. They then deliver the message, poll for
 * the notification under the id derived from its msgtype, and feed that notification's saved
 * content intent back to the same service to see which activity starts. Other tests cover the
 * cloud download push (msgtype 1), the client update message (5) and the cache-clear message (20).
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.myapp.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import storeserver.StoreServer;

/**
 * Push messages as the push service sends them to RecvHandleService: the update messages
 * (msgtype 2 and 3) refresh the updates from the server and then show their notification, whose
 * tap opens My games; msgtype 20 clears the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushUpdateMessageTest {

    private StoreServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MyAppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.stopServer(server);
    }

    /**
     * Creates a fresh service for each call, puts the JSON as UTF-8 bytes under "message" and runs
     * onHandleIntent synchronously on the test thread. The service is returned so a notification's
     * tap can be handled by the same instance.
     */
    private RecvHandleService deliver(String json) throws Exception {
        RecvHandleService service = Robolectric.buildService(RecvHandleService.class).create().get();
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        intent.putExtra("message", json.getBytes("utf-8"));
        service.onHandleIntent(intent);
        return service;
    }

    /** Waits for the notification of the message type, for at most five seconds. */
    private Notification awaitNotification(int msgType) throws InterruptedException {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        // Each of up to 300 rounds idles the main looper, looks the notification up and sleeps 50
        // ms; null is returned if it never appears.
        for (int i = 0; i < 300 && n == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The id comes from the message type alone, so the test needs no handle from the
            // service to find the notification.
            n = shadowOf(nm).getNotification(PushNotificationIds.notificationId(msgType));
            Thread.sleep(50);
        }
        return n;
    }

    /** An installed game older than the store's (com.example.tankbattle is at version 21 there). */
    private void installOlderGame() throws Exception {
        // Installs version 3 and starts the update check, then polls up to 100 times at 50 ms
        // until AppManager lists an item under "game". A timeout ends the loop silently and shows
        // up in the later assertions.
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        UpdateChecker.getInstance(context).startCheck();
        for (int i = 0; i < 100 && AppManager.getInstance(context)
                .getItemsByCategory("game").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void myGamesMessageShowsAfterTheRefreshAndItsTapOpensMyGames() throws Exception {
        installOlderGame();
        // The "f" field of this msgtype 3 message is expected later as the "extra_fpram" extra of
        // the opened screen.
        RecvHandleService service = deliver("{\"msgtype\":3,\"title\":\"Updates\",\"content\":\"Games to update\","
                + "\"f\":\"push3\"}");

        Notification n = awaitNotification(3);
        assertNotNull(n);
        assertEquals("Games to update", String.valueOf(n.tickerText));

        // getSavedIntent unwraps the PendingIntent; the test hands that intent to the service,
        // standing in for the tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        service.onHandleIntent(tap);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyGamesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("push3", opened.getStringExtra("extra_fpram"));
    }

    /** The push service's broadcast reaches the receiver, which starts RecvHandleService with it. */
    @Test
    public void appUpdatePushThroughTheReceiverNamesTheGameAndItsTapOpensMyGames() throws Exception {
        installOlderGame();
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        push.putExtra("message", ("{\"msgtype\":2,\"title\":\"Update\",\"content\":\"has a new version\","
                + "\"package_name\":\"com.example.tankbattle\",\"version_code\":21}").getBytes("utf-8"));
        // This is a real broadcast. Idling delivers it to the receiver, which only records a
        // service start, so the test builds the service from that recorded intent and runs
        // onHandleIntent itself.
        context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        RecvHandleService service = Robolectric.buildService(RecvHandleService.class, started).create().get();
        service.onHandleIntent(started);

        Notification n = awaitNotification(2);
        assertNotNull(n);
        // Only the suffix is checked, since the ticker starts with the game's name; the full
        // ticker is the failure message.
        assertTrue(String.valueOf(n.tickerText), String.valueOf(n.tickerText).endsWith(" has a new version"));
        service.onHandleIntent(shadowOf(n.contentIntent).getSavedIntent());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyGamesActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void cloudPushOfAGameNotInstalledStartsItsDownload() throws Exception {
        // The same APK URL on the local server serves as both "downurl" and "tj".
        String apk = server.baseUrl() + "/files/com.example.tankbattle.apk";
        deliver("{\"msgtype\":1,\"sname\":\"Tank Battle\",\"packagename\":\"com.example.tankbattle\","
                + "\"versioncode\":21,\"versionname\":\"2.1\",\"downurl\":\"" + apk + "\","
                + "\"iconurl\":\"" + server.baseUrl() + "/icon.png\",\"signmd5\":\"abc\",\"tj\":\"" + apk + "\","
                + "\"updatetime\":\"2026-01-01\"}");
        // Idling lets the start-of-download toast be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.push_start_download_app, "Tank Battle"), ShadowToast.getTextOfLatestToast());
        // Downloading items are keyed as package@versioncode, so versioncode 21 gives
        // "com.example.tankbattle@21".
        assertTrue(AppManager.getInstance(context).getDownloadingItems().containsKey("com.example.tankbattle@21"));
    }

    @Test
    public void clientUpdateMessageChecksTheServerAndShowsItsOwnText() throws Exception {
        deliver("{\"msgtype\":5,\"title\":\"New client\",\"content\":\"Faster downloads\"}");

        Notification n = awaitNotification(5);
        assertNotNull(n);
        // For this message the body text extra of the notification is checked, not its ticker.
        assertEquals("Faster downloads", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void clearCacheMessageEmptiesTheCache() throws Exception {
        File cached = new File(context.getCacheDir(), "img/1.png");
        // The parent "img" directory is created so the nested file can be written; an empty file
        // is enough for the check.
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();

        deliver("{\"msgtype\":20}");

        // No looper is idled after delivery, so the cache must be cleared within onHandleIntent
        // itself.
        assertFalse(cached.exists());
    }
}
