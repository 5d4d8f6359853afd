/*
 * Starts a StoreServer inside the application's onCreate, runs the automatic update check
 * directly, then polls the notification manager until a notification appears and checks its text.
 * The static server field is shared: the application subclass fills it on start, and the
 * AfterClass hook stops the server and clears the URL setting and URL config. Before the check,
 * the test clears UpdateManager's static instance by reflection, so a fresh manager is built for
 * this test's application.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.UpdateManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import storeserver.StoreServer;

/**
 * The app's automatic client update check asks the server stand-in through the self-update SDK
 * stand-in; a newer client is announced in a notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoUpdateCheckTest.ServedGameCenter.class)
public class AutoUpdateCheckTest {
    /**
     * Filled only by ServedGameCenter.onCreate and read by stopServer, so stopServer relies on the
     * application having been created.
     */
    static StoreServer server;

    /** The app with its server setting pointed at the stand-in before it starts. */
    public static class ServedGameCenter extends GameCenter {
        @Override
        public void onCreate() {
            try {
                server = StoreServer.start();
            } catch (Exception e) {
                // onCreate cannot declare checked exceptions, so a start failure is rethrown
                // unchecked and stops the application start.
                throw new IllegalStateException(e);
            }
            // Set before super.onCreate so GameCenter's own startup already reads the local
            // server's base URL.
            ConfigStore.setServerUrl(server.baseUrl());
            MyAppTestSupport.signOwnPackage(this);
            // a device has a home screen app
            ResolveInfo home = new ResolveInfo();
            home.activityInfo = new ActivityInfo();
            home.activityInfo.packageName = "com.android.launcher";
            home.activityInfo.name = "com.android.launcher.Launcher";
            // Without this resolve info, a query for the home activity would find nothing; with
            // it, exactly one launcher answers.
            shadowOf(getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
            super.onCreate();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clears the URL and the cached URL config so later test classes do not reach the stopped
        // server.
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
    }

    @Test
    public void aNewerClientIsAnnounced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the update manager keeps the application it was made with: this test has its own
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        new AutoUpdateCheckRunnable((GameCenter) context).run();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The answer arrives on another thread, so this polls up to 300 times at 20 ms, about six
        // seconds, running posted main-looper tasks before each new read.
        for (int i = 0; i < 300 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, shown.size());
        // The expected text is the update string formatted with version 2.0.0, which the server
        // must report as newer than the installed client.
        assertEquals(context.getString(R.string.bd_gc_update_text, "2.0.0"),
                String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
