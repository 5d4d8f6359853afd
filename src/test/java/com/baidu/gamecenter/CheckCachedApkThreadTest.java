/*
 * Downloads a game from a local StoreServer to completion, places a small extra file named like an
 * APK in the same directory, then runs CheckCachedApkThread. The test then checks that the extra
 * file is gone, the downloaded file remains and the recycle-bin toast was shown. The server is
 * started inside the test and stopped in tearDown through DownloadJobsSupport.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadJobsSupport;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.myapp.AppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import storeserver.StoreServer;

/** Job 6: the settings' cache cleaning deletes the APKs that no download uses and keeps the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckCachedApkThreadTest {
    private StoreServer server;

    @After
    public void tearDown() throws Exception {
        DownloadJobsSupport.stop(server);
    }

    @Test
    public void cachedApkThatNoDownloadUsesIsDeleted() throws Exception {
        server = DownloadJobsSupport.startServer();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppInfo game = DownloadJobsSupport.game(server);
        DownloadUtil.startDownload(activity, game);
        // Blocks until the download reaches FINISH, so the record's file path exists before the
        // extra file is placed beside it.
        DownloadRecord record = DownloadJobsSupport.await(
                AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId, DownloadState.FINISH);
        // Same directory as the finished download, so the cleaning pass sees both files and must
        // tell them apart.
        File left = new File(new File(record.getFilePath()).getParentFile(), "Old_Game_v_1_0.apk");
        FileOutputStream out = new FileOutputStream(left);
        // Only four bytes: the file starts like a ZIP archive but belongs to no download record.
        out.write(new byte[] {'P', 'K', 3, 4});
        out.close();

        CheckCachedApkThread thread = new CheckCachedApkThread(activity, 1);
        thread.start();
        // Waits at most ten seconds, then runs the main looper so the toast posted from the thread
        // is shown before the assertions.
        thread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(left.exists());
        assertTrue(new File(record.getFilePath()).exists());
        assertEquals(activity.getString(R.string.toast_recycle_bin), ShadowToast.getTextOfLatestToast());
    }
}
