/*
 * Starts DownloadService with a service_start_type extra and checks that the service calls
 * checkClientUpdate exactly once on the application, which CallbackApp implements by counting
 * calls. tearDown releases the DownloadManager singleton so that later tests start with a fresh
 * one.
 */
package com.baidu.gamecenter.downloads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadServiceTest.CallbackApp.class)
public class DownloadServiceTest {

    public static class CallbackApp extends Application implements UpdateCallback {
        int checks = 0;

        @Override
        public void checkClientUpdate() {
            checks++;
        }
    }

    @After
    public void tearDown() {
        DownloadManager.release();
    }

    @Test
    public void startedServiceHandsBackToTheApplication() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        // With this start type, the service is expected to hand back to the application once.
        start.putExtra("service_start_type", 1);

        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        assertEquals(1, ((CallbackApp) RuntimeEnvironment.getApplication()).checks);
    }
}
