/*
 * Treats releasing the back key on the Wi-Fi download dialog like confirming it. Every download is
 * paused and a positive result is shown, and downloadingApps is cancelled when Wi-Fi is connected.
 * Unlike the confirm button, it neither sets finished nor records a statistics event.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.NetworkUtils;

class WifiDownloadKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final WifiDownLoadDialogActivity activity;

    WifiDownloadKeyListener(WifiDownLoadDialogActivity wifidownloaddialogactivity)
    {
        super();
        activity = wifidownloaddialogactivity;
    }

    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Action 1 is ACTION_UP and key 4 is KEYCODE_BACK, so only releasing the back key acts.
        if (keyevent.getAction() == 1 && i == 4)
        {
            AppManager.getInstance(activity.getApplicationContext()).pauseAllDownloads();
            activity.showResultAndFinish(true);
            if (NetworkUtils.isNetworkConnected(activity.getApplicationContext()) && NetworkUtils.isWifiConnected(activity.getApplicationContext()))
                AppManager.getInstance(activity.getApplicationContext()).cancelDownloads(activity.downloadingApps, true);
        }
        // Returning true consumes every key event, so the dialog's own back handling never
        // dismisses it.
        return true;
    }
}
