/*
 * Sends the download-notification click broadcast to the app's own package and checks that the
 * next activity started is DownloadManagerActivity.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The downloads notification's tap, as the notifier sends it, opens the download manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenDownloadReceiverTest {

    @Test
    public void theDownloadsNotificationTapOpensTheDownloadManager() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent("com.baidu.gamecenter.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        click.setPackage(app.getPackageName());
        app.sendBroadcast(click);
        // Broadcast delivery runs on the main looper, so it is idled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity gives null when nothing was started, so a missing start fails
        // here with a NullPointerException rather than an assertion message.
        assertEquals(DownloadManagerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
