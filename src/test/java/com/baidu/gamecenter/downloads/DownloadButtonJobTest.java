/*
 * Each test starts the StoreServer through DownloadJobsSupport, shows a BtnDefaultDownload bound
 * to the server's first ranked game in a blank Activity, and clicks it. It waits for the download
 * record to reach a state and then checks the button's title text. The server's file mode picks
 * the path: held files allow a pause and resume, failing files an error and retry, served files a
 * finished download. The last test goes on from the finished download to the install intent, a
 * simulated install and PACKAGE_ADDED broadcast, and the game's launch. Teardown releases the
 * download manager and the shared app state through DownloadJobsSupport.
 */
package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.content.Context;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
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
    /**
     * A plain Activity that only hosts the button as its content view.
     */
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
        // The attribute set is empty, so the button is built from its defaults.
        BtnDefaultDownload button = new BtnDefaultDownload(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(button);
        // Binding the game sets the first text, app_will_download.
        button.bind(game);
        return button;
    }

    /**
     * The button's state is read from the text of its title view.
     */
    private static String text(BtnDefaultDownload button) {
        return ((TextView) button.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void clickDownloadsTheGameAndTheButtonOffersInstall() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = button(game);
        assertEquals(activity.getString(R.string.app_will_download), text(button));

        button.performClick();
        // The downloading item is looked up by the game's install state; its downloadId names the
        // record that the waits poll.
        AppItem item = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState());
        // await idles the main looper while polling, so the button's listeners run before its text
        // is checked.
        DownloadRecord record = DownloadJobsSupport.await(item.downloadId, DownloadState.FINISH);

        assertTrue(new File(record.getFilePath()).length() > 0);
        assertEquals(activity.getString(R.string.app_downloaded), text(button));
    }

    @Test
    public void pausedDownloadResumesFromTheButton() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = button(game);
        // With files held, the download stays in progress. awaitBytes waits until some bytes have
        // arrived and the state is DOWNLOADING.
        server.setFileMode(StoreServer.FILES_HOLD);
        button.performClick();
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId;
        DownloadJobsSupport.awaitBytes(id);

        // A click while downloading pauses. After files are served again, the next click resumes
        // the same record to FINISH.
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
        // With failing files, the record ends FAILED and the button shows the error text; the
        // click after serving retries under the same id.
        server.setFileMode(StoreServer.FILES_FAIL);
        button.performClick();
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId;
        DownloadJobsSupport.await(id, DownloadState.FAILED);
        assertEquals(activity.getString(R.string.app_download_error), text(button));

        server.setFileMode(StoreServer.FILES_SERVE);
        button.performClick();
        DownloadJobsSupport.await(id, DownloadState.FINISH);
        assertEquals(activity.getString(R.string.app_downloaded), text(button));
    }

    @Test
    public void finishedDownloadIsInstalledAndThenOpened() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        BtnDefaultDownload button = button(game);
        button.performClick();
        long id = AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId;
        DownloadRecord record = DownloadJobsSupport.await(id, DownloadState.FINISH);
        Application app = activity.getApplication();
        // Drains earlier started activities so the next one read is the install intent.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only the install is looked at
        }

        // A click on a finished download starts ACTION_VIEW with the APK MIME type and the
        // record's file path as the data.
        button.performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(record.getFilePath(), install.getData().getPath());

        // the package installer installs it
        MyAppTestSupport.install(app, game.getPackageName(), game.getVersionCode());
        // A launcher entry is registered for the package so that launching it resolves to its
        // MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.getPackageName());
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = game.getPackageName();
        main.activityInfo.name = game.getPackageName() + ".MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, main);
        // The PACKAGE_ADDED broadcast carries a "package:" URI. Idling delivers it, after which
        // the button shows app_installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.app_installed), text(button));
        // The click on an installed game starts its launcher activity.
        button.performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(game.getPackageName() + ".MainActivity", launched.getComponent().getClassName());
    }
}
