/*
 * Processes one SilentUninstallRequest per message on the given looper, then sends an empty
 * message to service.mainHandler. A message whose obj is another type is swallowed, and no
 * completion message is sent.
 */
package com.baidu.gamecenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SilentUninstallHandler extends Handler {
    SilentUninstallHandler(SilentUninstallService silentUninstallService, Looper looper) {
        super(looper);
        this.service = silentUninstallService;
    }

    final SilentUninstallService service;

    @Override
    public void handleMessage(Message msg) {
        try {
            SilentUninstallRequest request = (SilentUninstallRequest) msg.obj;
            service.processRequest(request);
            service.mainHandler.obtainMessage().sendToTarget();
        } catch (ClassCastException e) {
        }
    }
}
