/*
 * Runs a background update check: gathers device info as JSON and hands it, with the interval
 * value 24.0 and GameCenter's clientUpdaterCallback, to ClientUpdater.autoCheckUpdate, which
 * reports results through that callback.
 */
package com.baidu.gamecenter;

import com.baidu.sdk.clientupdate.ClientUpdater;

import com.baidu.gamecenter.util.DeviceInfo;

import org.json.JSONObject;

/**
 * 静默更新检查
 */
class AutoUpdateCheckRunnable implements Runnable {
    final GameCenter gameCenter;

    AutoUpdateCheckRunnable(GameCenter gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void run() {
        // collect device info.
        JSONObject json = DeviceInfo.getInstance(gameCenter.getApplicationContext())
                .buildInfo(true);

        // register client update callback and min interval
        ClientUpdater.getInstance(gameCenter.getApplicationContext()).autoCheckUpdate(24.0, gameCenter.clientUpdaterCallback, json);

    }
}
