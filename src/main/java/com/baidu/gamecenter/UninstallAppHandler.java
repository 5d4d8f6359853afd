/*
 * Handler for the uninstall app screen: a message with what equal to 1 dismisses the progress
 * dialog if one exists. Every message then goes on to the base Handler.
 */
package com.baidu.gamecenter;

import android.os.Handler;
import android.os.Message;

class UninstallAppHandler extends Handler {
    final UninstallAppActivity activity;

    UninstallAppHandler(UninstallAppActivity p1) {
        activity = p1;
    }

    @Override
    public void handleMessage(Message p1) {
        if (p1.what == 1 && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(p1);
    }
}
