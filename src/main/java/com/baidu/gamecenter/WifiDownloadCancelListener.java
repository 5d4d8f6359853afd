/*
 * Handles the dialog's cancel button. It marks the activity finished, cancels the downloads in
 * downloadingApps, shows a negative result and finishes, then records a statistics event.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class WifiDownloadCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final WifiDownLoadDialogActivity activity;

    WifiDownloadCancelListener(WifiDownLoadDialogActivity wifidownloaddialogactivity)
    {
        super();
        activity = wifidownloaddialogactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finished = true;
        AppManager.getInstance(activity.getApplicationContext()).cancelDownloads(activity.downloadingApps, true);
        activity.showResultAndFinish(false);
        StatisticProcessor.addEvent(activity, "013766");
    }
}
