/*
 * When run, builds GameCenter's tabs, then creates the AppManager and RubbleAppManager singletons;
 * both returned instances are discarded, so the calls only initialize.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.desktopshortcut.RubbleAppManager;
import com.baidu.gamecenter.myapp.AppManager;

class GameCenterInitRunnable implements Runnable {
    final GameCenter gameCenter;

    GameCenterInitRunnable(GameCenter gameCenter) {
        super();
        this.gameCenter = gameCenter;
    }

    @Override
    public void run() {

        gameCenter.initTabs();
        AppManager.getInstance(gameCenter);
        RubbleAppManager.getInstance(gameCenter);

    }
}
