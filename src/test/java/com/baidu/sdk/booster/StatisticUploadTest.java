/*
 * Starts a local StoreServer, fakes a connected Wi-Fi network and mounted external storage, and
 * writes booster_server.cfg with a log_server_url pointing at that server. One event is reported
 * before the statistics start time is set and another after it. The test then polls the server's
 * log for a clientuserlog request and checks that its Base64 ue payload holds both events.
 */
package com.baidu.sdk.booster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;

import com.baidu.sdk.booster.youhua.config.ConfigFetcher;
import com.baidu.sdk.booster.youhua.statistic.StatisticManager;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.statistic.StatisticScheduler;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import storeserver.StoreServer;

/**
 * Booster events are kept until statistics have started, then sent to the log server that the
 * override file names (here the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticUploadTest {

    private StoreServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsAreSentToTheLogServerOnceStatisticsHaveStarted() throws Exception {
        server = StoreServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is set by reflection so the network reports the type name WIFI, as a real
        // Wi-Fi connection does.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileWriter cfg = new FileWriter(new File(Environment.getExternalStorageDirectory(), "booster_server.cfg"));
        cfg.write("log_server_url=" + server.baseUrl() + "/appsrv?native_api=1&action=clientuserlog\n");
        cfg.close();
        // The fetcher is created only after the override file has been written.
        ConfigFetcher.getInstance(app);
        // fresh statistic state on this test's application
        ReflectionHelpers.setStaticField(StatisticScheduler.class, "instance", null);
        ReflectionHelpers.setStaticField(StatisticManager.class, "instance", null);

        // Reported before any start time exists; the final check expects this event to be uploaded
        // together with the later one.
        StatisticReporter.report(app, "970002", "before-start");
        StatisticScheduler.getInstance(app).setStartTime(app, System.currentTimeMillis());
        StatisticReporter.reportEvent(app, "970006", app.getPackageName());

        String sent = null;
        // Up to 100 rounds of 100 ms, about ten seconds, waiting for the upload; if several lines
        // match, the last one is kept.
        for (int i = 0; i < 100 && sent == null; i++) {
            for (String line : server.logs()) {
                if (line.startsWith("clientuserlog")) {
                    sent = line;
                }
            }
            Thread.sleep(100);
        }
        // String.valueOf turns a missing request into the text "null", so the match fails with a
        // readable message instead of throwing; the character class is the URL-safe Base64
        // alphabet without padding.
        Matcher ue = Pattern.compile("ue=([A-Za-z0-9_-]+)").matcher(String.valueOf(sent));
        assertTrue(String.valueOf(sent), ue.find());
        // Decoded with the URL_SAFE flag to match that alphabet; the check then looks for both
        // quoted values in the decoded text.
        String data = new String(Base64.decode(ue.group(1), Base64.URL_SAFE), "UTF-8");
        assertTrue(data, data.contains("\"before-start\"") && data.contains("\"970006\""));
    }
}
