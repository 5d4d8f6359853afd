/*
 * Drives a game download to completion from its download button, registers parsed archive info for
 * the downloaded file, then clicks the button again to capture the start intent of
 * SilentInstallService. Each test runs that service with the captured intent and polls the
 * application's broadcasts for a silent-install success or failure action. setUp starts a
 * StoreServer and marks root as granted before any download, and tearDown stops that server. The
 * failure case deletes the APK between capturing the intent and starting the service, so the
 * install has no file to read.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadJobsSupport;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;

import storeserver.StoreServer;

/**
 * Job 8: with root granted, a finished download is installed by SilentInstallService through the
 * device's su (the stand-in stubs/bin/su, first on the tests' PATH), and its result is broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SilentInstallJobTest {
    /**
     * Started fresh in setUp for each test and stopped in tearDown; DownloadJobsSupport.game
     * builds each test's game from it.
     */
    private StoreServer server;
    private Activity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = DownloadJobsSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        // Root is marked granted before any button exists, so the install step the tests assert on
        // sees it from the first click.
        PrefUtils.setRootGranted(app, true);
    }

    @After
    public void tearDown() throws Exception {
        DownloadJobsSupport.stop(server);
    }

    /** Downloads the game from its button, then clicks install: the install service's start intent. */
    private Intent downloadAndInstall(AppInfo game) throws Exception {
        // Called before the button is built, so an AppManager exists for this activity when the
        // button binds and is clicked.
        AppManager.getInstance(activity);
        BtnDefaultDownload button = new BtnDefaultDownload(activity, Robolectric.buildAttributeSet().build());
        button.bind(game);
        // The first click starts the download; await then blocks on the download id, looked up
        // through the game's install state, until its record reaches FINISH.
        button.performClick();
        DownloadRecord record = DownloadJobsSupport.await(
                AppManager.getInstance(activity).getDownloadingItem(game.getInstallState()).downloadId, DownloadState.FINISH);
        // the device's package parser reads the downloaded archive
        PackageInfo archive = new PackageInfo();
        archive.packageName = game.getPackageName();
        archive.versionCode = game.getVersionCode();
        // Archive info is registered for exactly the downloaded path, so reading that file yields
        // the game's package name and version code.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(record.getFilePath(), archive);

        // With the download finished, this second click is expected to start the install service;
        // getNextStartedService takes that intent off the shadow's queue.
        button.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SilentInstallService.class.getName(), start.getComponent().getClassName());
        // The path extra must equal the one the download record reports; the failure test deletes
        // the file at this path.
        assertEquals(record.getFilePath(), start.getStringExtra("com.baidu.gamecenter.extra.APKFILEPATH"));
        return start;
    }

    /** The install's result broadcast (success or failure), waited for at most 10 s. */
    private Intent result() throws InterruptedException {
        // Polls at most 500 times with a 20 ms sleep, about 10 s plus idle time, scanning every
        // broadcast sent so far each round; returns the first success or failure action found, or
        // null if none arrives.
        for (int i = 0; i < 500; i++) {
            // Runs any work posted to the main looper before each scan.
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getAction().equals("com.baidu.gamecenter.action.SILENTINSTALLSUCCESS")
                        || intent.getAction().equals("com.baidu.gamecenter.action.SILENTINSTALLFAILED")) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void downloadedApkIsInstalledThroughSu() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        Intent start = downloadAndInstall(game);

        // startCommand(0, 1) passes flags 0 and start id 1; the install then proceeds while
        // result() polls.
        ServiceController<SilentInstallService> service =
                Robolectric.buildService(SilentInstallService.class, start).create().startCommand(0, 1);

        Intent result = result();
        // Destroyed once the result is read, before the assertions.
        service.destroy();
        assertEquals("com.baidu.gamecenter.action.SILENTINSTALLSUCCESS", result.getAction());
        // The APPKEY extra is compared with the game's install state, the same key used to find
        // the downloading item.
        assertEquals(game.getInstallState(), result.getStringExtra("com.baidu.gamecenter.extra.APPKEY"));
    }

    @Test
    public void suAnswersFailureForAMissingApk() throws Exception {
        AppInfo game = DownloadJobsSupport.game(server);
        Intent start = downloadAndInstall(game);
        // Deleting the downloaded APK after the intent is captured leaves the path extra pointing
        // at no file.
        new File(start.getStringExtra("com.baidu.gamecenter.extra.APKFILEPATH")).delete();

        ServiceController<SilentInstallService> service =
                Robolectric.buildService(SilentInstallService.class, start).create().startCommand(0, 1);

        Intent result = result();
        service.destroy();
        assertEquals("com.baidu.gamecenter.action.SILENTINSTALLFAILED", result.getAction());
    }
}
