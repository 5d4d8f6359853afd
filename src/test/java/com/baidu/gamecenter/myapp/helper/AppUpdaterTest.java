/*
 * Checks that an installed game older than the store's copy appears as a waiting update carrying
 * the store's version code. The flow has two stages. UpdateChecker.startCheck first puts the
 * installed package under the game category. AppUpdater.startRefresh then lists updates into
 * AppManager's waiting items, keyed package@installedVersion. Each stage completes asynchronously
 * against the local server started for each test, so each is polled with waitFor.
 */
package com.baidu.gamecenter.myapp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.UpdateChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUpdaterTest {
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
     * Polls up to 100 times, 50 ms apart (about 5 s). Each round idles the main looper, then runs
     * the probe, which sets holder[0] once its condition holds. It returns either way, so callers
     * must assert on holder[0] afterwards.
     */
    private void waitFor(Object[] holder, Runnable probe) throws InterruptedException {
        for (int i = 0; i < 100 && holder[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            probe.run();
            Thread.sleep(50);
        }
    }

    @Test
    public void anOlderInstalledGameGetsTheStoresVersionAsUpdate() throws Exception {
        // the store holds com.example.tankbattle at version 21
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        final AppManager manager = AppManager.getInstance(context);
        UpdateChecker.getInstance(context).startCheck();
        // A one-element array lets the anonymous Runnable pass a result back, since captured
        // locals must be final.
        final Object[] typed = new Object[1];
        waitFor(typed, new Runnable() {
            public void run() {
                if (!manager.getItemsByCategory("game").isEmpty()) {
                    typed[0] = Boolean.TRUE;
                }
            }
        });
        assertNotNull("installed game typed through appbriefinfo", typed[0]);

        AppUpdater.getInstance(context).startRefresh(false, true);

        final Object[] found = new Object[1];
        waitFor(found, new Runnable() {
            public void run() {
                found[0] = manager.getWaitingItems().get("com.example.tankbattle@3");
            }
        });
        AppItem update = (AppItem) found[0];
        assertNotNull("update listed after upstate", update);
        // The new version comes from the store (21), while the key still holds the installed
        // version 3.
        assertEquals(21, update.newVersionCode);
    }
}
