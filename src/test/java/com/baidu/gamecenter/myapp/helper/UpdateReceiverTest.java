/*
 * Covers the background side of update checks. A refresh that finds an update posts one
 * notification and an immediate second refresh posts none. The daily alarm broadcast is forwarded
 * to RecvHandleService with its action kept. Before refreshing, UpdateChecker must first put the
 * installed game under the game category, against a local server started for each test.
 */
package com.baidu.gamecenter.myapp.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** A background update check that finds updates notifies once; a second one within 48 h stays quiet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateReceiverTest {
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
     * Starts a refresh with both flags false and waits up to 60 rounds of 50 ms (about 3 s) for a
     * notification. A check that should stay quiet therefore uses the full wait before returning
     * 0.
     */
    private int notificationsAfterCheck(NotificationManager notifications) throws InterruptedException {
        AppUpdater.getInstance(context).startRefresh(false, false);
        for (int i = 0; i < 60 && notifications.getActiveNotifications().length == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return notifications.getActiveNotifications().length;
    }

    @Test
    public void updatesFoundInTheBackgroundAreNotifiedAtMostEvery48Hours() throws Exception {
        // the store holds com.example.tankbattle at version 21
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        AppManager manager = AppManager.getInstance(context);
        UpdateChecker.getInstance(context).startCheck();
        // Waits up to about 5 s until the installed game is listed under the game category, as the
        // other update tests do before refreshing.
        for (int i = 0; i < 100 && manager.getItemsByCategory("game").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals(1, notificationsAfterCheck(notifications));

        // Clearing the first notification means a later count of 0 shows that nothing new was
        // posted, not that the old one disappeared.
        notifications.cancelAll();
        // This check runs right after the first, so it falls inside the quiet period and must post
        // nothing.
        assertEquals(0, notificationsAfterCheck(notifications));
    }

    @Test
    public void theDailyAlarmIsPassedOnToTheService() {
        // setPackage limits delivery to this app's own receivers.
        context.sendBroadcast(new android.content.Intent("com.baidu.gamecenter.APP_UPDATER_ALARM_ACTION")
                .setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the service intent the receiver started; both the target class and the original
        // action must match.
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(com.baidu.gamecenter.RecvHandleService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.baidu.gamecenter.APP_UPDATER_ALARM_ACTION", started.getAction());
    }
}
