/*
 * Runs the ignore flow against a StoreServer. It installs an old version, lets the update check
 * and refresh find the newer store version, and ignores that update. It then opens
 * IgnoreUpdateGamesActivity and taps the row's button. startServer resets the myapp singletons and
 * points the config at the server; stopServer undoes both. The waits poll the main looper with
 * sleeps because the server's answers arrive asynchronously.
 */
package com.baidu.gamecenter.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.helper.AppUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** The ignored updates: an ignored update is listed; its button brings it back to the updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IgnoreUpdateGamesActivityTest {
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

    @Test
    public void ignoredUpdateIsListedAndItsButtonBringsItBack() throws Exception {
        // the store holds com.example.tankbattle at version 21
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        AppManager manager = AppManager.getInstance(context);
        UpdateChecker.getInstance(context).startCheck();
        // Waits at most 100 rounds of 50 ms, about five seconds, for the check to put the
        // installed game into the game category before the refresh is started.
        for (int i = 0; i < 100 && manager.getItemsByCategory("game").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AppUpdater.getInstance(context).startRefresh(false, true);
        // Waits until the refresh has placed the update in the waiting list; with version 3
        // installed, its key is com.example.tankbattle@3.
        for (int i = 0; i < 100 && manager.getWaitingItems().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AppItem update = (AppItem) manager.getWaitingItems().get("com.example.tankbattle@3");
        manager.ignoreItem(update);

        IgnoreUpdateGamesActivity activity = Robolectric.buildActivity(IgnoreUpdateGamesActivity.class).setup().get();
        AdapterView<?> list = MyGamesActivityTest.waitForList(activity.getWindow().getDecorView(),
                "com.example.tankbattle", UpdatableAppsAdapter.class);
        assertNotNull("ignored update listed", list);

        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            // The comparison is by identity, so the row found is the one for the very item that
            // was ignored.
            if (list.getAdapter().getItem(i) == update) {
                row = list.getAdapter().getView(i, null, list);
            }
        }
        View button = row.findViewById(R.id.image);
        long now = SystemClock.uptimeMillis();
        // A touch down at (1, 1) is sent before performClick, giving the button the press that a
        // real tap starts with.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.performClick();
        // Idling runs whatever the click posted to the main looper before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.getIgnoredItems().containsKey("com.example.tankbattle@3"));
        assertTrue(manager.getWaitingItems().containsKey("com.example.tankbattle@3"));
        assertEquals(2, update.priority);
    }
}
