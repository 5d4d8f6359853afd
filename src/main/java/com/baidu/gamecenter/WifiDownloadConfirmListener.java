/*
 * Handles the dialog's confirm button. It marks the activity finished, pauses every download,
 * shows a positive result and finishes the activity. If Wi-Fi is already connected at that moment,
 * it also cancels the downloads in downloadingApps, the same step WifiConnectReceiver takes when
 * Wi-Fi appears. A statistics event is recorded last.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.NetworkUtils;

class WifiDownloadConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final WifiDownLoadDialogActivity activity;

    WifiDownloadConfirmListener(WifiDownLoadDialogActivity wifidownloaddialogactivity)
    {
        super();
        activity = wifidownloaddialogactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finished = true;
        AppManager.getInstance(activity.getApplicationContext()).pauseAllDownloads();
        activity.showResultAndFinish(true);
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext()) && NetworkUtils.isWifiConnected(activity.getApplicationContext()))
            AppManager.getInstance(activity.getApplicationContext()).cancelDownloads(activity.downloadingApps, true);
        StatisticProcessor.addEvent(activity, "013767");
    }
}
