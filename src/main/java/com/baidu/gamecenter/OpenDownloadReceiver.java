/*
 * Opens DownloadManagerActivity when the download-notification-clicked action arrives and ignores
 * any other action.
 */
package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.gamecenter.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent
                .getAction())) {
            Intent newIntent = new Intent();
            newIntent.setClass(context, DownloadManagerActivity.class);
            // A receiver's context is not an activity, so a new task is required to start one from
            // it.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.setPackage(context.getPackageName());
            context.startActivity(newIntent);
        }
    }
}
