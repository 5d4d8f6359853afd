/*
 * Handles the tap broadcast from the notification posted by UpdateUtils.showUpdateNotification. It
 * tries to install the APK path saved in preferences and shows a no-update-file toast when that
 * fails. Then it records one of two statistics events, chosen by whether the device runs API level
 * 16 or later.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

public class SilentClientUpdateReceiver extends BroadcastReceiver {

    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is kept, rather than the receiver's short-lived context, for the
        // statistics call.
        appContext = context.getApplicationContext();
        if (!UpdateUtils.tryInstallDownloadedApk(context.getApplicationContext())) {
            UpdateUtils.showToast(context.getApplicationContext().getResources()
                .getString(R.string.baidu_game_recvhandle_no_update_file), context);
        }
        if (Build.VERSION.SDK_INT < 16) {
            StatisticProcessor.saveEvent(appContext, "013223");
        } else {
            StatisticProcessor.saveEvent(appContext, "013238");
        }
    }

}
