/*
 * Gets the AppManager singleton for the GameCenter context and calls initListener on it when run.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.myapp.AppManager;

class AppManagerLoadRunnable implements Runnable {
    final GameCenter gameCenter;

    AppManagerLoadRunnable(GameCenter gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void run() {
        AppManager.getInstance(gameCenter).initListener();

    }
}
