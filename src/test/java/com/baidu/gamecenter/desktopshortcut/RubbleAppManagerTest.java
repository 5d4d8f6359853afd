/*
 * Tests RubbleAppManager's refresh from a StoreServer and its reload from storage by a new
 * instance. setUp and tearDown set the static instance fields of UrlConfig and RubbleAppManager to
 * null, so each test builds its URLs from its own server and gets a new manager. refresh completes
 * off the test thread, so each test polls up to 500 times, sleeping 10 ms and idling the main
 * looper each time, until gifts appear; the wait is about 5 seconds at most.
 */
package com.baidu.gamecenter.desktopshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import storeserver.StoreServer;

/** The scratch cards' data: scrachapps apps are stored and its gifts cached, both read back by a new manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RubbleAppManagerTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        // Cleared after setServerUrl, so the next UrlConfig instance is created after the new URL
        // is in place.
        ReflectionHelpers.setStaticField(UrlConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ReflectionHelpers.setStaticField(UrlConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
        MyAppTestSupport.reset();
    }

    @Test
    public void refreshStoresTheRecommendedAppsAndGifts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RubbleAppManager manager = RubbleAppManager.getInstance(app);
        // A new manager with nothing stored yet has no apps.
        assertTrue(manager.getApps().isEmpty());

        manager.refresh();
        // The loop ends when gifts arrive; the assertions below then also expect apps to be
        // present.
        for (int i = 0; i < 500 && manager.getGifts().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int apps = manager.getApps().size();
        assertTrue(apps > 0);
        assertFalse(manager.getGifts().isEmpty());
        // With the singleton cleared, getInstance builds a new manager, which must read back the
        // same number of apps and gifts.
        ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
        RubbleAppManager reloaded = RubbleAppManager.getInstance(app);
        assertEquals(apps, reloaded.getApps().size());
        assertEquals(manager.getGifts().size(), reloaded.getGifts().size());
    }

    @Test
    public void aStoredAppIsReadBackWithItsScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RubbleAppManager manager = RubbleAppManager.getInstance(app);
        manager.refresh();
        for (int i = 0; i < 500 && manager.getGifts().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RubbleAppInfo stored = (RubbleAppInfo) manager.getApps().get(0);
        ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
        // Matched by package name, so the test does not rely on the reloaded list keeping its
        // order.
        for (Object o : RubbleAppManager.getInstance(app).getApps()) {
            RubbleAppInfo reloaded = (RubbleAppInfo) o;
            if (reloaded.getPackageName().equals(stored.getPackageName())) {
                assertEquals(stored.getScore(), reloaded.getScore());
                return;
            }
        }
        // Reached only when no reloaded app has the stored app's package name.
        throw new AssertionError("not stored: " + stored.getPackageName());
    }

    /** A server app that gives no version code is still kept, and its card opens it as version 0. */
    @Test
    public void anAppWithoutAVersionCodeStillOpens() throws Exception {
        RubbleAppInfo info = RubbleAppInfo.fromJson(new JSONObject(
                "{\"download_inner\":\"http://localhost/a.apk\",\"size\":\"1MB\",\"package\":\"com.a\",\"sname\":\"A\"}"));
        assertEquals(0, info.toDownloadItem().getVersionCode());
    }
}
