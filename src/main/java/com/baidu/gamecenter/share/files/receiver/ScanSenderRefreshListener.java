/*
 * Click handler that puts the scan screen back into its scanning state, without logging a
 * statistics event.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

/**
 * 点击后重新扫描
 *
 */
class ScanSenderRefreshListener implements View.OnClickListener {

    final ActivityShareFileScanSender scanSender;

    ScanSenderRefreshListener(ActivityShareFileScanSender share) {

        this.scanSender = share;
    }

    @Override
    public void onClick(View v) {

        scanSender.showScanningState();

    }
}
