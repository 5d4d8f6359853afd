/*
 * Dialog button handler that leaves the receiver screen for the file-share home screen.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.share.files.ActivityShareFileHome;

/**
 * 返回文件分享首页
 *
 */
class ReceiverHomeDialogListener implements DialogInterface.OnClickListener {

    final ActivityShareFilesReceiverBase base;

    ReceiverHomeDialogListener(ActivityShareFilesReceiverBase base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Starts the home screen, then finishes the receiver activity so going back does not
        // return to it.
        Intent intent = new Intent(base, ActivityShareFileHome.class);
        base.startActivity(intent);
        base.finish();
    }
}
