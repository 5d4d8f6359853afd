/*
 * Click handler that records a statistics event with fixed ids and then asks
 * ActivityShareFilesShareToReceiver to confirm exiting.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class ShareClickListener implements View.OnClickListener {
    final ActivityShareFilesShareToReceiver activity;

    ShareClickListener(ActivityShareFilesShareToReceiver activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticProcessor.addEventValue(this.activity, "015001", "84");
        this.activity.confirmExit();
    }
}
