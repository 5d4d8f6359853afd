/*
 * Dialog button handler for the push-binding failure screen: opens LoginActivity, named by class
 * and limited to this app's package, and then logs a statistic event on each click.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.LoginActivity;

class PushBindFailedLoginListener implements DialogInterface.OnClickListener {

    final PushBindOnlineFailedActivity activity;

    PushBindFailedLoginListener(PushBindOnlineFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
        StatisticProcessor.addEvent(activity, "013761");
    }
}
