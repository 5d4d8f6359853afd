/*
 * Tests how a server URL set in ConfigStore redirects UrlConfig, is saved to the "testing_info"
 * preferences, and is read back after in-memory state is cleared. A trailing slash is dropped, and
 * a blank setting falls back to the built-in host. tearDown clears the URL and resets the URL
 * table so later tests see the built-in host again.
 */
package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
    }

    @Test
    public void serverSettingPointsTheUrlTableAtAnotherServer() {
        // Before any server is set, the about URL starts with the built-in host.
        ConfigStore.getInstance(null);
        assertTrue(UrlConfig.getInstance(context).getAboutUrl().startsWith("http://m.baidu.com/"));

        ConfigStore.setServerUrl("http://127.0.0.1:8123/");
        ConfigStore.saveToPreferences(context);
        ConfigStore.applyConfig(context);

        assertEquals("http://127.0.0.1:8123", UrlConfig.resolveBaseUrl());
        assertTrue(UrlConfig.getInstance(context).getAboutUrl().startsWith("http://127.0.0.1:8123/gcsrv?"));
        assertEquals("http://127.0.0.1:8123", context.getSharedPreferences("testing_info", 0)
                .getString("server_url", null));
    }

    @Test
    public void savedServerSettingIsReadAgainWhenTheAppStarts() throws Exception {
        ConfigStore.setServerUrl("http://127.0.0.1:8124");
        ConfigStore.saveToPreferences(context);
        // a new process: nothing in memory
        for (String name : new String[] {"instance", "serverUrl"}) {
            java.lang.reflect.Field f = ConfigStore.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field loaded = ConfigStore.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        assertNull(ConfigStore.getServerBaseUrl());

        // initPrefs is the step that reads the saved URL back; after it, the base URL is the saved
        // one.
        PrefUtils.initPrefs(context);
        assertEquals("http://127.0.0.1:8124", UrlConfig.resolveBaseUrl());
    }

    @Test
    public void emptyServerSettingFallsBackToTheBuiltInHost() {
        // A whitespace-only value counts as no setting at all.
        ConfigStore.setServerUrl("  ");
        assertNull(ConfigStore.getServerBaseUrl());
        assertEquals("http://m.baidu.com", UrlConfig.resolveBaseUrl());
    }
}
