/*
 * Runs RubbleLoader.load against a StoreServer while LauncherFavorites serves a favorite titled
 * shortcut_news, then waits until badge_count appears in the PrefUtils preferences. The favorite's
 * icon has the width of R.drawable.ic_bbc_launcher; the test decodes the icon blob the loader
 * wrote back and checks for red one badge radius in from the top-right corner. tearDown stops the
 * server and clears UrlConfig and the launcher caches that install filled.
 */
package com.baidu.gamecenter.desktopshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import storeserver.StoreServer;

/**
 * The news shortcut's badge: the disupdate count from the server stand-in puts a red dot on the
 * launcher icon titled shortcut_news and is kept as the badge count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RubbleLoaderTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        // Cleared after the URL is set, so the next UrlConfig instance is created with this
        // server's address.
        ReflectionHelpers.setStaticField(UrlConfig.class, "instance", null);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(UrlConfig.class, "instance", null);
        LauncherFavorites.forgetLaunchers();
    }

    @Test
    public void newArticlesPutARedDotOnTheNewsShortcut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The favorite's icon size comes from the decoded launcher drawable, so it matches the
        // app's own icon.
        int size = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_bbc_launcher).getWidth();
        LauncherFavorites.install(app, app.getString(R.string.shortcut_news), size);
        // no refresh yet: every article on the server is new
        PrefUtils.setLastRefreshTime(app, 0);

        new RubbleLoader(app).load();
        SharedPreferences prefs = app.getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE);
        // Polls up to 500 times, 10 ms apart, idling the main looper each time, and stops as soon
        // as badge_count exists.
        for (int i = 0; i < 500 && !prefs.contains("badge_count"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        int count = prefs.getInt("badge_count", 0);
        // The count is used as the message, so a failure shows its value.
        assertTrue(String.valueOf(count), count > 0);
        byte[] blob = (byte[]) LauncherFavorites.ROWS.get(0)[2];
        Bitmap icon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        int radius = app.getResources().getDimensionPixelSize(R.dimen.desktop_shortcut_badge_size);
        // Pixel (size - radius, radius) lies one badge radius in from the top-right corner; with
        // size 72 and radius 10, for example, it is (62, 10), which must be exactly Color.RED.
        assertEquals(Color.RED, icon.getPixel(size - radius, radius));
    }
}
