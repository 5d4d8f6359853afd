package com.baidu.sdk.booster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.baidu.sdk.booster.youhua.config.ConfigFetcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import storeserver.StoreServer;

/**
 * The override file on external storage points the booster's config URL at the server stand-in,
 * whose speedup answer is stored (whitelists and settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoosterConfigTest {

    private StoreServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configFromTheServerNamedInTheOverrideFileIsStored() throws Exception {
        server = StoreServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the device's Wi-Fi connection, with the type name a real one carries
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileWriter cfg = new FileWriter(new File(Environment.getExternalStorageDirectory(), "booster_server.cfg"));
        cfg.write("configurl=" + server.baseUrl() + "/appsrv?native_api=1&action=speedup\n");
        cfg.close();

        // a fresh fetcher on this test's application, whose fetch is due
        org.robolectric.util.ReflectionHelpers.setStaticField(ConfigFetcher.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigFetcher.class, "memWhitelistCache", null);
        ConfigFetcher.getInstance(app).fetchConfigIfDue();

        // the settings are stored first, the whitelist after them
        java.util.Map whitelist = ConfigFetcher.getMemWhitelist(app);
        whitelist.remove("");
        for (int i = 0; i < 100 && whitelist.isEmpty(); i++) {
            Thread.sleep(100);
            whitelist = ConfigFetcher.getMemWhitelist(app);
            whitelist.remove("");
        }
        assertTrue(whitelist.size() > 0);
        assertTrue(ConfigFetcher.getConfigInterval(app) != 24 * 60 * 60 * 1000L);
    }
}
