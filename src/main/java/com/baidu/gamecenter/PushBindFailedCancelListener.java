/*
 * Dialog button handler for the push-binding failure screen that only logs a statistic event.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class PushBindFailedCancelListener implements DialogInterface.OnClickListener {

    final PushBindOnlineFailedActivity activity;

    PushBindFailedCancelListener(PushBindOnlineFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticProcessor.addEvent(activity, "013762");
    }
}
