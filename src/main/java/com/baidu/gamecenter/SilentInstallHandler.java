/*
 * Runs one install per message on the supplied looper, then sends an empty message to
 * service.handler to report that it is done. A message whose obj is not a SilentInstallRequest is
 * dropped silently and reports nothing.
 */
package com.baidu.gamecenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SilentInstallHandler extends Handler {
    SilentInstallHandler(SilentInstallService silentInstallService, Looper looper) {
        super(looper);
        this.service = silentInstallService;
    }

    final SilentInstallService service;

    @Override
    public void handleMessage(Message msg) {
        try {
            SilentInstallRequest request = (SilentInstallRequest) msg.obj;
            service.installApk(request);
            service.handler.obtainMessage().sendToTarget();
        } catch (ClassCastException e) {
        }
    }
}
