/*
 * Turns one broadcast action into a call that hides the download manager's notification; any other
 * action received is ignored.
 */
package com.baidu.gamecenter.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the download notification on com.baidu.gamecenter.intent.action.DOWNLOAD_HIDE (sent when
 * the app exits).
 */
public class DownloadReceiver extends BroadcastReceiver {

    static final String ACTION_DOWNLOAD_HIDE = "com.baidu.gamecenter.intent.action.DOWNLOAD_HIDE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant side means a null action just fails the test.
        if (ACTION_DOWNLOAD_HIDE.equals(intent.getAction())) {
            DownloadManager.getInstance(context).hideNotification();
        }
    }
}
