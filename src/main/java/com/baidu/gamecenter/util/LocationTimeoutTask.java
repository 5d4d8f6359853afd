package com.baidu.gamecenter.util;

import java.util.TimerTask;

/**
 * Stops locating once nobody has asked for the location for the configured time.
 */
class LocationTimeoutTask extends TimerTask {

    final BDLocationManager manager;

    LocationTimeoutTask(BDLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.stopLocating();
    }
}
