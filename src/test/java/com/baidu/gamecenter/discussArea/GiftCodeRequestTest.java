/*
 * Runs GiftCodeRequest for gift 901 twice against a local StoreServer. The claim helper starts
 * each request and idles the main looper until a callback runs, then returns the request so that
 * its code and info fields can be read. The first claim must succeed with a code. The second must
 * fail with no code while info is still filled.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * Claims a gift code from the server
 * stand-in through GiftCodeRequest; a code is handed out once per device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftCodeRequestTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
        // The request is pointed at the local server, and UrlConfig is reset so that URLs built
        // from it follow the new base.
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * ok[0] is set only on success and done[0] on either callback. The loop waits about 5 s at
     * most, and the request is returned whatever the outcome.
     */
    private GiftCodeRequest claim(final boolean[] ok) throws InterruptedException {
        GiftCodeRequest request = new GiftCodeRequest(RuntimeEnvironment.getApplication());
        request.giftId = 901;
        final boolean[] done = new boolean[1];
        request.start(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest r) {
                ok[0] = true;
                done[0] = true;
            }

            @Override
            public void onFailure(BaseRequest r, int error) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    @Test
    public void aCodeIsTakenOnceThenRefused() throws Exception {
        boolean[] first = new boolean[1];
        // first[0] stays false unless onSuccess runs.
        GiftCodeRequest taken = claim(first);
        assertEquals(true, first[0]);
        assertNotNull(taken.code);

        boolean[] second = new boolean[1];
        GiftCodeRequest again = claim(second);
        // The same device claiming again is refused: onSuccess does not run, code stays null, and
        // info is still set.
        assertEquals(false, second[0]);
        assertNull(again.code);
        assertNotNull(again.info);
    }
}
