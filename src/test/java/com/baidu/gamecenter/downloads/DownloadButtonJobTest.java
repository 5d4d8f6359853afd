package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.BtnDefaultDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import storeserver.StoreServer;

/** Jobs 1 and 2: the default download button starts, pauses, resumes and finishes a game's download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadButtonJobTest {
    private StoreServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = DownloadJobsSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        DownloadJobsSupport.stop(server);
    }

    private BtnDefaultDownload button(AppInfo game) {
        // as in the app, the manager is there before any button (else the button registers on a thread of its own)
        AppManager.getInstance(activity);
        BtnDefaultDownload button = new BtnDefaultDownload(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(button);
        button.bind(game);
        return button;
    }

    private static String text(BtnDefaultDownload button) {
        return ((TextView) button.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void clickDownloadsTheGameAndTheButtonOffersInstall() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = button(game);
        assertEquals(activity.getString(R.string.app_will_download), text(button));

        button.performClick();
        AppItem item = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState());
        DownloadRecord record = DownloadJobsSupport.await(item.totalSize, DownloadState.FINISH);

        assertTrue(new File(record.getFilePath()).length() > 0);
        assertEquals(activity.getString(R.string.app_downloaded), text(button));
    }

    @Test
    public void pausedDownloadResumesFromTheButton() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = button(game);
        server.setFileMode(StoreServer.FILES_HOLD);
        button.performClick();
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).totalSize;
        DownloadJobsSupport.awaitBytes(id);

        button.performClick();
        DownloadJobsSupport.await(id, DownloadState.PAUSE);
        assertEquals(activity.getString(R.string.app_download_paused), text(button));

        server.setFileMode(StoreServer.FILES_SERVE);
        button.performClick();
        DownloadJobsSupport.await(id, DownloadState.FINISH);
        assertEquals(activity.getString(R.string.app_downloaded), text(button));
    }

    @Test
    public void failedDownloadIsRetriedFromTheButton() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = button(game);
        server.setFileMode(StoreServer.FILES_FAIL);
        button.performClick();
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).totalSize;
        DownloadJobsSupport.await(id, DownloadState.FAILED);
        assertEquals(activity.getString(R.string.app_download_error), text(button));

        server.setFileMode(StoreServer.FILES_SERVE);
        button.performClick();
        DownloadJobsSupport.await(id, DownloadState.FINISH);
        assertEquals(activity.getString(R.string.app_downloaded), text(button));
    }
}
