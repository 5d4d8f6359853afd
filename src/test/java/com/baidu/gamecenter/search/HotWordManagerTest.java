/*
 * Checks that HotWordManager, started against a fresh StoreServer, yields the server's six normal
 * hot words and no special ones. Before each test, ConfigStore is pointed at the new server and
 * UrlConfig and the manager singleton are reset, so the manager is built only inside the test.
 * After each test the server is stopped.
 */
package com.baidu.gamecenter.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import storeserver.StoreServer;

/**
 * The search screen's hot
 * words, loaded from the server stand-in by HotWordManager (the request asks the network 20 s
 * after its first start, when no cached file holds words).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotWordManagerTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        // Clearing the singleton makes getInstance below build a new manager, which reads the URL
        // just configured.
        HotWordManager.resetInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void hotWordsAreLoaded() throws Exception {
        HotWordManager manager = HotWordManager.getInstance(RuntimeEnvironment.getApplication());
        List words = new ArrayList();
        // Each round moves the main looper on 21 s, past the 20 s delay, then sleeps 20 ms so the
        // background request can finish. The loop runs at most 300 rounds and stops once six words
        // are back.
        for (int i = 0; i < 300 && words.size() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            Thread.sleep(20);
            // The test asks for up to 9 words, so any word beyond the expected six would appear in
            // the assertion below.
            words = manager.pollNormalWords(9);
        }
        // The TreeSet sorts the words, so the assertion does not depend on the order the manager
        // returns them in.
        TreeSet<String> texts = new TreeSet<String>();
        for (Object o : words) {
            texts.add(((HotWordInfo) o).getWord());
        }
        assertEquals("[chess, dragon, farm, puzzle, racer, tank]", texts.toString());
        assertEquals(0, manager.pollSpecialWords().size());
    }
}
