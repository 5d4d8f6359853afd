/*
 * Checks end to end that the patch named by the update check, merged with the installed older APK,
 * gives the store's newer APK byte for byte. Each test starts its own local store server. The test
 * puts version 3's real file at the installed package's source path and runs the update check
 * until the game category fills. It then refreshes updates until a waiting item carries a patch
 * path on this server, downloads that patch into the cache, runs PackingTask on it and compares
 * the result with version 21 from the server.
 */
package com.baidu.gamecenter.myapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.baidu.gamecenter.myapp.helper.AppUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import storeserver.StoreServer;

/** Smart update: the patch that the update check names, merged with the installed APK, gives the new APK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmartUpdateTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has its own base URL; fromThisServer
     * compares patch paths against that URL.
     */
    private StoreServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MyAppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.stopServer(server);
    }

    /**
     * Copies the stream into memory in 4 KB chunks until read reports end of stream, then closes
     * it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * True only when the item exists, has a patch path, and that path starts with this test's
     * server base URL. An item filled in from another server's late answer therefore does not end
     * the wait.
     */
    private boolean fromThisServer(AppItem update) {
        return update != null && update.getPatchDownloadPath() != null
                && update.getPatchDownloadPath().startsWith(server.baseUrl());
    }

    /**
     * Replaces the file's whole content with the given bytes.
     */
    private static void write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    @Test
    public void downloadedPatchIsMergedIntoTheNewApk() throws Exception {
        // the store holds com.example.tankbattle at version 21; version 3 is installed from its own file
        PackageInfo installed = MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        // The patch is merged against the installed file, so the real version 3 APK must be at
        // sourceDir before packing.
        write(new File(installed.applicationInfo.sourceDir),
                read(new URL(server.baseUrl() + "/files/com.example.tankbattle@3.apk").openStream()));
        AppManager manager = AppManager.getInstance(context);
        // The wait below allows up to 100 rounds of 50 ms, about 5 s. Each round idles the main
        // looper so callbacks posted to it run while the check finishes.
        UpdateChecker.getInstance(context).startCheck();
        for (int i = 0; i < 100 && manager.getItemsByCategory("game").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Waiting items are keyed package@installedVersion, so installed version 3 gives the key
        // com.example.tankbattle@3 polled below.
        AppUpdater.getInstance(context).startRefresh(false, true);
        // an answer still on its way from an earlier test's server may come first: wait for this one's
        for (int i = 0; i < 100 && !fromThisServer((AppItem) manager.getWaitingItems().get("com.example.tankbattle@3")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AppItem update = (AppItem) manager.getWaitingItems().get("com.example.tankbattle@3");
        assertNotNull(update.getPatchDownloadPath());

        // the download engine leaves the .bin at the item's file path
        File patch = new File(context.getCacheDir(), "tankbattle.bin");
        // Downloads the patch from the URL the update named and stores it where the packing step
        // will read it.
        write(patch, read(new URL(update.getPatchDownloadPath()).openStream()));
        // PackingTask reads the patch from filePath, and afterwards filePath is read again as the
        // location of the rebuilt APK.
        update.filePath = patch.getPath();
        // run() is called directly, so packing happens on the test thread. The looper is idled
        // after it so any work it posted also completes.
        new PackingTask(manager, "repacking_thread", update).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Version 21 is what the store holds, so the merged file must equal it exactly.
        byte[] expected = read(new URL(server.baseUrl() + "/files/com.example.tankbattle@21.apk").openStream());
        assertArrayEquals(expected, read(new FileInputStream(update.filePath)));
    }
}
