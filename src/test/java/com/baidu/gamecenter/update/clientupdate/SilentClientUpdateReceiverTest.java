package com.baidu.gamecenter.update.clientupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tap on the client-update notification reaches SilentClientUpdateReceiver, which installs the
 * downloaded client; when its file is gone it says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SilentClientUpdateReceiverTest {

    @Test
    public void tapWithoutTheDownloadedFileSaysThereIsNoUpdateFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the notification is shown while no screen of the app is open (the flag outlives other tests)
        GameCenter.setInitialized(true);
        PrefUtils.saveDownloadInfo(context, context.getCacheDir() + "/gone.apk", "9");
        UpdateUtils.showUpdateNotification(context, false, null);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(PushNotificationIds.notificationId(5));

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.baidu_game_recvhandle_no_update_file), ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefUtils.getDownloadInfo(context)[0]);
    }
}
