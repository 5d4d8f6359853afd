/*
 * Runs WebSearchable against a StoreServer and checks the suggestions it returns for three typed
 * prefixes. Each call to suggest builds a new provider, starts a search, waits for the listener's
 * end callback and then reads the provider's items. Because of this, no prefix's result carries
 * over to the next.
 */
package com.baidu.gamecenter.search;

import static org.junit.Assert.assertEquals;

import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import storeserver.StoreServer;

/**
 * Pending until util/ and logging/ (core slice) are merged: the search screen's suggestions for a
 * typed prefix, fetched from the server stand-in by the provider the screen creates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebSearchableTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String suggest(String typed) throws InterruptedException {
        WebSearchable provider = new WebSearchable(RuntimeEnvironment.getApplication(), 8);
        // A one-element array gives the anonymous listener a counter it can change. Access is
        // synchronized because onSearchEnd may arrive on another thread.
        final int[] ends = new int[1];
        provider.setListener(new SearchCallback() {
            public void onSearchStart() {
            }

            public void onSearchEnd() {
                synchronized (ends) {
                    ends[0]++;
                }
            }

            public void onHistoryChanged() {
            }
        });
        provider.notifySearchStart(typed);
        // Polls every 10 ms for at most 500 rounds, about 5 s, and stops at the first onSearchEnd.
        for (int i = 0; i < 500; i++) {
            synchronized (ends) {
                if (ends[0] > 0) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        StringBuilder out = new StringBuilder();
        for (Object o : (List) provider.getItems()) {
            out.append(((Suggestion) o).getSuggestion()).append('/').append(((Suggestion) o).getSourceType()).append(';');
        }
        return out.toString();
    }

    @Test
    public void eachPrefixGetsItsOwnSuggestions() throws Exception {
        assertEquals("Speed Racer/web;", suggest("sp"));
        assertEquals("Chess Master/web;", suggest("Ch"));
        // "Ch" finds "Chess Master" and "sp" finds "Speed Racer", so the prefix selects the
        // result; "zz" matches nothing and gives an empty list.
        assertEquals("", suggest("zz"));
    }
}
