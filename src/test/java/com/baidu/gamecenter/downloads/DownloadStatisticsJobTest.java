/*
 * Clicks a BtnDefaultDownload bound to a game from the local store server, waits for the download
 * to finish, and then polls for two results: the pending item in DownloadStatistics and a
 * "download " line in the server's request log. Both are polled in one loop because the record
 * stays only until the report is sent, so it may appear only briefly. The first pending item must
 * carry the game's key and URL and a download state of 1, and the report must carry the game's tj
 * value.
 */
package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.download.DownloadStatistics;
import com.baidu.gamecenter.ui.BtnDefaultDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import storeserver.StoreServer;

/** Job 7: a download from the button is recorded in the download statistics and reported to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadStatisticsJobTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = DownloadJobsSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        DownloadJobsSupport.stop(server);
    }

    @Test
    public void downloadIsRecordedAndReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created before the click so that getDownloadingItem below has a manager to ask.
        AppManager.getInstance(activity);
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = new BtnDefaultDownload(activity, Robolectric.buildAttributeSet().build());
        button.bind(game);

        button.performClick();
        DownloadJobsSupport.await(AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId,
                DownloadState.FINISH);

        List records = null;
        String report = null;
        // Up to 750 rounds of 20 ms, about fifteen seconds, stopping once both the record and the
        // report have been seen.
        for (int i = 0; i < 750 && (report == null || records == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // the record waits only until the report is sent, so it is taken when first seen
            List pending = DownloadStatistics.getInstance(activity).getPendingItems();
            if (records == null && !pending.isEmpty()) {
                records = new java.util.ArrayList(pending);
            }
            // Keeps the last matching log line, so a later report replaces an earlier one.
            for (String log : server.logs()) {
                if (log.startsWith("download ")) {
                    report = log;
                }
            }
        }
        // Fully qualified because this package has its own DownloadRecord class.
        com.baidu.gamecenter.statistic.download.DownloadRecord record =
                (com.baidu.gamecenter.statistic.download.DownloadRecord) records.get(0);
        assertEquals(game.getInstallState(), record.getKey());
        assertEquals(1, record.getDownloadState());
        assertEquals(game.getDownloadUrl(), record.getDownloadUrl());
        // The report is passed as the message so that a failure shows the logged line.
        assertTrue(report, report.contains("tj=" + game.getTj()));
    }
}
