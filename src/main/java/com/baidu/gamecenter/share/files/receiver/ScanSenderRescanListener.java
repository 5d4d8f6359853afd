/*
 * Click handler that logs a statistics event with the application context, then puts the scan
 * screen back into its scanning state, as the refresh listener does.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 监听设备列表 刷新动作
 *
 */
class ScanSenderRescanListener implements View.OnClickListener {

    final ActivityShareFileScanSender scanSender;

    ScanSenderRescanListener(ActivityShareFileScanSender share) {
        this.scanSender = share;
    }

    @Override
    public void onClick(View v) {

        StatisticProcessor.addEvent(scanSender.getApplicationContext(), "018501");
        scanSender.showScanningState();
    }

}
