/*
 * Each completion message lowers installCount, and the service stops once the count reaches zero
 * or below. For example, 2 pending drops to 1 and the service keeps running; the next message
 * drops it to 0 and the service stops.
 */
package com.baidu.gamecenter;

import android.os.Handler;
import android.os.Message;

class SilentInstallStopHandler extends Handler {
    SilentInstallStopHandler(SilentInstallService silentInstallService) {
        this.service = silentInstallService;
    }

    final SilentInstallService service;

    @Override
    public void handleMessage(Message message) {
        service.installCount -= 1;
        if (service.installCount <= 0) {
            service.stopSelf();
        }
    }
}
