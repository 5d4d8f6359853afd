package com.baidu.gamecenter.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.baidu.gamecenter.util.ConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * The bind asked of the push service (its stand-in) is answered to PushMessageReceiver, which
 * marks the channel bound and registers the bind result with the game server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushBindTest {

    private StoreServer server;

    @After
    public void tearDown() {
        ConfigStore.setServerUrl(null);
        server.stop();
    }

    @Test
    public void aSuccessfulBindIsRegisteredWithTheServer() throws Exception {
        server = StoreServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.setServerUrl(server.baseUrl());
        ConfigStore.applyConfig(context);
        context.registerReceiver(new PushMessageReceiver(),
                new IntentFilter("com.baidu.android.pushservice.action.RECEIVE"),
                Context.RECEIVER_NOT_EXPORTED);

        PushBindManager.getInstance(context).updateBindState();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PushBindManager.getInstance(context).isPushEnabled());
        boolean registered = false;
        for (int i = 0; i < 100 && !registered; i++) {
            for (String line : server.logs()) {
                registered |= line.startsWith("bindreg") && line.contains("channel_id");
            }
            Thread.sleep(50);
        }
        assertTrue(registered);
    }
}
