/*
 * Runs SilentUninstallService directly from a built intent carrying a package name and checks the
 * broadcast it sends. Without root granted it must report failure for that package and then stop
 * itself. With root granted and an apk_file_path extra it must report success, and the file at
 * that path must be gone. Both tests poll the application's broadcast list with short sleeps until
 * something has been sent.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Without root a silent uninstall is reported failed for its package, and the service stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SilentUninstallServiceTest {

    @Test
    public void uninstallWithoutRootIsReportedFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SilentUninstallService.class);
        intent.putExtra("com.baidu.gamecenter.extra.PACKAGENAME", "com.example.game");
        ServiceController<SilentUninstallService> controller =
                Robolectric.buildService(SilentUninstallService.class, intent).create().startCommand(0, 1);

        // Polls up to 300 times at 10 ms, about 3 s, until any broadcast appears; only the first
        // one is checked.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            Thread.sleep(10);
            sent = shadowOf(app).getBroadcastIntents();
        }
        assertEquals("com.baidu.gamecenter.action.SILENTUNINSTALLFAILED", sent.get(0).getAction());
        assertEquals("com.example.game", sent.get(0).getStringExtra("com.baidu.gamecenter.extra.PACKAGENAME"));

        // isStoppedBySelf turns true once the service calls stopSelf; idling the main looper each
        // round lets a stop posted there run.
        for (int i = 0; i < 300 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    /** Root granted: the device's su (the stand-in stubs/bin/su) uninstalls, and the given APK goes. */
    @Test
    public void uninstallWithRootGoesThroughSu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With root granted the test expects the uninstall to go through su and report success.
        com.baidu.gamecenter.util.PrefUtils.setRootGranted(app, true);
        java.io.File apk = new java.io.File(app.getFilesDir(), "game.apk");
        // Creates an empty file so the test can check that the service removes the path passed in
        // apk_file_path.
        new java.io.FileOutputStream(apk).close();
        Intent intent = new Intent(app, SilentUninstallService.class);
        intent.putExtra("com.baidu.gamecenter.extra.PACKAGENAME", "com.example.game");
        intent.putExtra("apk_file_path", apk.getPath());
        ServiceController<SilentUninstallService> controller =
                Robolectric.buildService(SilentUninstallService.class, intent).create().startCommand(0, 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            Thread.sleep(10);
            sent = shadowOf(app).getBroadcastIntents();
        }
        // Destroyed after the broadcast list has been read and before the assertions.
        controller.destroy();
        assertEquals("com.baidu.gamecenter.action.SILENTUNINSTALLSUCCESS", sent.get(0).getAction());
        assertTrue(!apk.exists());
    }
}
