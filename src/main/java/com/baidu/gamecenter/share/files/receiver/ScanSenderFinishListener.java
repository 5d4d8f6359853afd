/*
 * Click handler that records a statistics event for the scan screen and then closes that screen.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 监听完成
 *
 */
class ScanSenderFinishListener implements View.OnClickListener {

    final ActivityShareFileScanSender scanSender;

    ScanSenderFinishListener(ActivityShareFileScanSender share) {

        this.scanSender = share;
    }

    @Override
    public void onClick(View v) {

        // The event id and value are fixed strings, and the activity serves as the context.
        StatisticProcessor.addEventValue(scanSender, "015001", "85");
        scanSender.finish();

    }
}
