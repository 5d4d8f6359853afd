/*
 * Finishes the connect screen when its cancel text is tapped. Unlike the invite screens' finish
 * listeners, it does not call resetFirstStart first.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

class ConnectSenderFinishListener implements View.OnClickListener {
    final ActivityShareFileConnectSender activity;

    ConnectSenderFinishListener(ActivityShareFileConnectSender activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
