package com.baidu.gamecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery state on the application for AppManager.canSilentUpdate: activeCount holds
 * the level in percent and retryCount the BatteryManager status (2 = charging).
 */
public class BatteryChangeReceiver extends BroadcastReceiver {

    private final GameCenter application;

    public BatteryChangeReceiver(GameCenter application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        application.activeCount = scale > 0 ? level * 100 / scale : level;
        application.retryCount = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);
    }
}
