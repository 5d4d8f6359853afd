package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import storeserver.StoreServer;

/** The server stand-in and a game of it as the app's list parser reads it, for the download jobs. */
public final class DownloadJobsSupport {
    private DownloadJobsSupport() {
    }

    public static StoreServer startServer() throws Exception {
        clearStatistics();
        // no one-second timer of the installed-list sync outlives the test (it would open the next test's database)
        com.baidu.gamecenter.util.PrefUtils.setLocalAppsSaved(org.robolectric.RuntimeEnvironment.getApplication(), true);
        StoreServer server = MyAppTestSupport.startServer();
        // as GameCenter does at its start: the app manager follows the download engine
        com.baidu.gamecenter.myapp.AppManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).initListener();
        return server;
    }

    public static void stop(StoreServer server) throws Exception {
        DownloadManager.release();
        // the floating tip that a download click shows keeps this test's window and context
        com.baidu.gamecenter.floattip.FloatTipView.destroy();
        clearStatistics();
        MyAppTestSupport.reset();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The download statistics keep the first test's context and database, and the statistics URLs
     * that an earlier test queued for its stopped server would fail first and end the sender.
     */
    private static void clearStatistics() throws Exception {
        java.lang.reflect.Field urls = com.baidu.gamecenter.DownloadUtil.class.getDeclaredField("pendingUrls");
        urls.setAccessible(true);
        ((java.util.Queue<?>) urls.get(null)).clear();
        for (Class<?> type : new Class<?>[] {com.baidu.gamecenter.statistic.download.DownloadStatistics.class,
                com.baidu.gamecenter.statistic.download.DownloadDao.class}) {
            for (java.lang.reflect.Field f : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** The first game of the stand-in's ranking, parsed by AppInfo.fromJson. */
    public static AppInfo game(StoreServer server) throws Exception {
        return game(server, 0);
    }

    /** The game at index of the stand-in's ranking, parsed by AppInfo.fromJson. */
    public static AppInfo game(StoreServer server, int index) throws Exception {
        InputStream in = new URL(server.baseUrl() + "/gcsrv?action=rank&listtype=top").openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        JSONArray data = new JSONObject(out.toString("UTF-8")).getJSONObject("result").getJSONArray("data");
        return AppInfo.fromJson(data.getJSONObject(index));
    }

    /** Waits (at most 10 s) until the record reaches the state, running the main looper meanwhile. */
    public static DownloadRecord await(long id, DownloadState state) throws InterruptedException {
        DownloadManager manager = DownloadManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DownloadRecord r = manager.getRecord(id);
            if (r != null && r.getState() == state) {
                break;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, manager.getRecord(id).getState());
        return manager.getRecord(id);
    }

    /** Waits (at most 10 s) until the record has bytes of a held file. */
    public static void awaitBytes(long id) throws InterruptedException {
        DownloadManager manager = DownloadManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && (manager.getRecord(id) == null || manager.getRecord(id).getCurrentBytes() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.DOWNLOADING, manager.getRecord(id).getState());
    }

    /** Waits (at most 10 s) until the record is removed. */
    public static void awaitGone(long id) throws InterruptedException {
        DownloadManager manager = DownloadManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 500 && manager.getRecord(id) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertNull(manager.getRecord(id));
    }

    /** The device is on mobile data (or on Wi-Fi). */
    public static void network(boolean wifi) {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        int type = wifi ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE;
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }
}
