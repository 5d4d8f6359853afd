/*
 * Runs a CacheCleaner built for the activity with false, and prints any exception thrown by clean
 * rather than letting it leave run.
 */
package com.baidu.gamecenter.desktopshortcut;

import com.baidu.gamecenter.util.config.CacheCleaner;

class ShortcutInitTask implements Runnable{
    final DesktopShortcutActivity activity;
    ShortcutInitTask(DesktopShortcutActivity t) {
        activity = t;
    }
    public void run() {
        CacheCleaner cleaner = new CacheCleaner(activity, false);
        try {
            cleaner.clean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
