/*
 * Three independent Robolectric tests. First, the push-bind failure activity shows a CustomDialog
 * at setup, whose positive button starts LoginActivity and whose dismissal finishes the activity.
 * Second, CommonWebViewActivity takes its orientation field from the orientation broadcast. Third,
 * WifiDownLoadDialogActivity stays open on a mobile connectivity change and finishes on a Wi-Fi
 * one. Broadcasts and dismiss callbacks only take effect once the main looper is idled.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The push-binding failure dialog and its buttons; the orientation and Wi-Fi broadcasts that
 * the screens listen to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushBindAndReceiversTest {

    @Test
    public void bindFailureOffersLoginAndClosesWithItsDialog() {
        PushBindOnlineFailedActivity activity = Robolectric.buildActivity(PushBindOnlineFailedActivity.class).setup().get();
        // The most recently shown dialog is cast to CustomDialog, which assumes the activity's own
        // dialog is the latest.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The dismiss callback runs through the looper, so the finishing check comes only after
        // idling.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationBroadcastPassesTheNewOrientationOn() {
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class).setup().get();
        // Under the default qualifiers the activity starts in a portrait configuration.
        assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.orientation);

        // The configuration switches to landscape first; the broadcast then has to carry the new
        // orientation into the activity's field.
        RuntimeEnvironment.setQualifiers("+land");
        activity.sendBroadcast(new Intent("com.baidu.gamecenter.action_orientation_changed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.orientation);
    }

    @Test
    public void wifiConnectingClosesTheMobileDataDownloadDialog() {
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
        WifiDownLoadDialogActivity activity = Robolectric.buildActivity(WifiDownLoadDialogActivity.class).setup().get();
        // A connected mobile network must leave the dialog open.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // "networkInfo" is the value of ConnectivityManager.EXTRA_NETWORK_INFO, the extra a
        // connectivity receiver reads.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", mobile));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Same state as the mobile case with only the type changed to Wi-Fi, so the finish can be
        // due only to the network type.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
