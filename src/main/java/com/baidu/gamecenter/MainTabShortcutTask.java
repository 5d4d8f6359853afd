/*
 * Brings the desktop shortcut in line with the current config: creates it when shortcuts are
 * enabled and removes it otherwise, so running it again after the setting changes reverses the
 * earlier result.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.desktopshortcut.DesktopShortcutManager;
import com.baidu.gamecenter.util.config.ConfigManager;

class MainTabShortcutTask implements Runnable {

    final MainTabActivity activity;

    MainTabShortcutTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ConfigManager.getInstance(activity.getApplicationContext()).isShortcutEnabled()){
            DesktopShortcutManager.getInstance(activity.getApplicationContext()).createShortcut();
        }else {
            DesktopShortcutManager.getInstance(activity.getApplicationContext()).removeShortcut();
        }
    }
}
