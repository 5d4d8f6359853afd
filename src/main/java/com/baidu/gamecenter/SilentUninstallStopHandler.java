/*
 * Lowers pendingCount for each completion message and stops the service once the count reaches
 * zero or below; messages arriving past zero just call stopSelf again.
 */
package com.baidu.gamecenter;

import android.os.Handler;
import android.os.Message;

class SilentUninstallStopHandler extends Handler {
    SilentUninstallStopHandler(SilentUninstallService silentUninstallService) {
        this.service = silentUninstallService;
    }

    final SilentUninstallService service;

    @Override
    public void handleMessage(Message message) {
        service.pendingCount -= 1;
        if (service.pendingCount <= 0) {
            service.stopSelf();
        }
    }
}
