/*
 * Gets the AppManager instance for the activity on whatever thread runs this task, then posts
 * AppManagerCallback to the activity's UI thread to register the listener there.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;

import com.baidu.gamecenter.myapp.AppManager;

class AppManagerLoader implements Runnable {
    final DesktopShortcutActivity activity;
    AppManagerLoader(DesktopShortcutActivity t) {
        activity = t;
    }

    public void run() {
        final AppManager m = AppManager.getInstance((Context) activity);
        activity.runOnUiThread(new AppManagerCallback(this, m));
    }
}
