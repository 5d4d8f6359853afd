package com.baidu.gamecenter.desktopshortcut;

import com.baidu.gamecenter.myapp.DownloadListener;
import com.baidu.gamecenter.myapp.AppManager;

class AppManagerCallback implements Runnable {
    
    final AppManagerLoader parentLoader;
    final AppManager manager;
    
    AppManagerCallback(AppManagerLoader loader, AppManager m) {
        parentLoader = loader;
        manager = m;
    }

    public void run() {
        // A finishing activity is not registered. The activity must implement DownloadListener,
        // or the cast throws.
        if (!parentLoader.activity.isFinishing()) {
            manager.addListener((DownloadListener) parentLoader.activity);
        }
    }
}
