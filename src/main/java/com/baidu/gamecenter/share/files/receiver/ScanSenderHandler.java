/*
 * Routes scan results, posted as messages, to the scan screen, so the screen updates run on the
 * thread that created the handler.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.os.Handler;
import android.os.Message;

import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

/**
 * 搜索设备处理类
 *
 */
class ScanSenderHandler extends Handler {

    final ActivityShareFileScanSender scanSender;

    ScanSenderHandler(ActivityShareFileScanSender share) {

        this.scanSender = share;
    }

    @Override
    public void handleMessage(Message msg) {

        // Codes: 0 shows the sender list and 1 the empty state. 2 and 3 open a connection to the
        // sender in msg.obj, with the flag true or false. Any other code is ignored.
        switch (msg.what) {
            case 0:
                scanSender.showSenderList();
                break;
            case 1:
                scanSender.showEmptyState();
                break;
            case 2:
                scanSender.openConnectSender((FileShareSender) msg.obj, true);
                break;
            case 3:
                scanSender.openConnectSender((FileShareSender) msg.obj, false);
                break;
            default:
                break;
        }
    }
}
