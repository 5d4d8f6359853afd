/*
 * Watches connectivity broadcasts while the Wi-Fi download dialog is open. When the attached
 * NetworkInfo shows a Wi-Fi network connected or connecting, it cancels the downloads in
 * downloadingApps through AppManager and closes the dialog activity. Other broadcasts and networks
 * are ignored.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.baidu.gamecenter.myapp.AppManager;

class WifiConnectReceiver extends BroadcastReceiver
{

    final WifiDownLoadDialogActivity activity;

    WifiConnectReceiver(WifiDownLoadDialogActivity wifidownloaddialogactivity)
    {
        super();
        activity = wifidownloaddialogactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        boolean flag = intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE");
        if (flag)
        {
            NetworkInfo networkinfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
            // Type 1 is ConnectivityManager.TYPE_WIFI. A missing networkInfo extra leaves the
            // dialog open.
            if (networkinfo != null && networkinfo.isConnectedOrConnecting() && networkinfo.getType() == 1)
            {
                AppManager.getInstance(activity.getApplicationContext()).cancelDownloads(activity.downloadingApps, true);
                activity.finish();
                return;
            }
        }
    }
}
