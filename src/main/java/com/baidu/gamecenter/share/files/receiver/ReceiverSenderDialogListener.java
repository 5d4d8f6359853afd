/*
 * Dialog button handler that replaces the receiver screen with the sender scanning screen.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 选择发送设备
 *
 */
class ReceiverSenderDialogListener implements DialogInterface.OnClickListener {

    final ActivityShareFilesReceiverBase base;

    ReceiverSenderDialogListener(ActivityShareFilesReceiverBase base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Which button was pressed is ignored; any click opens the scan screen and finishes the
        // current activity.
        Intent intent = new Intent(base, ActivityShareFileScanSender.class);
        base.startActivity(intent);
        base.finish();
    }
}
