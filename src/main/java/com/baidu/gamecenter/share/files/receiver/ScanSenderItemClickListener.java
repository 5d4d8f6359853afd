/*
 * Connects to the sender whose row the user tapped in the scan screen's list.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

/**
 * 监听item点击，连接设备
 *
 */
class ScanSenderItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityShareFileScanSender scanSender;

    ScanSenderItemClickListener(ActivityShareFileScanSender share) {
        this.scanSender = share;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long longId) {

        // Clicks that arrive before the adapter is set are dropped.
        if (scanSender.senderAdapter == null) {
            return;
        }
        // The tapped position indexes the adapter's list directly; the flag is false, the same
        // path as handler code 3.
        FileShareSender sender = (FileShareSender) scanSender.senderAdapter.getItem(position);
        scanSender.openConnectSender(sender, false);

    }
}
