/*
 * Checks that ClientUpdateManager gives up a client download once connectivity has been gone for
 * five seconds. The download points at a local socket that accepts the connection and never
 * replies, so the manager stays in its downloading state. The test then clears the active network,
 * broadcasts the connectivity change and moves the main looper forward in two steps, 4 seconds and
 * then 2, which bracket the five-second limit. tearDown releases the manager singleton and closes
 * both sockets.
 */
package com.baidu.gamecenter.update.clientupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamecenter.data.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/**
 * While the client apk downloads, NetworkReceiver watches the connection: one lost for five
 * seconds cancels the download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientUpdateNetworkTest {

    /**
     * Both sockets are kept as fields so tearDown can close them even when an assertion fails.
     */
    private ServerSocket stalled;
    private Socket held;

    @After
    public void tearDown() throws Exception {
        ClientUpdateManager.release();
        if (held != null) {
            held.close();
        }
        stalled.close();
    }

    @Test
    public void aConnectionLostForFiveSecondsCancelsTheClientDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a server on 127.0.0.1 that takes the request and never answers, so the download stays open
        stalled = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // accept blocks, so it runs on its own thread. Its exception is dropped because closing
        // the server socket in tearDown ends a still-waiting accept with an exception.
        Thread accept = new Thread(new Runnable() {
            public void run() {
                try {
                    held = stalled.accept();
                } catch (Exception e) {
                }
            }
        });
        accept.start();
        AppInfo info = new AppInfo();
        info.setDownloadUrl("http://127.0.0.1:" + stalled.getLocalPort() + "/client.apk");
        info.setVersionCode(200);
        info.setSname("client");
        // Releasing first drops any manager left from an earlier test, so getInstance builds one
        // bound to this application.
        ClientUpdateManager.release();
        ClientUpdateManager manager = ClientUpdateManager.getInstance(app);
        manager.startUpdate(info, false, new Bundle());
        assertTrue(manager.downloading);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After 4 seconds, which is under the limit, the download must still be running. The next
        // 2 seconds bring the total to 6 and pass the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(manager.downloading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(manager.downloading);
    }
}
