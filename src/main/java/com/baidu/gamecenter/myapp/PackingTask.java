/*
 * Named thread that merges an item's patch and sends the item to the manager's handler, with what
 * 1000 on success or 1001 on failure; these are the same codes that
 * DownloadStateListener.postAppMessage sends.
 */
package com.baidu.gamecenter.myapp;

import android.os.Message;

import com.baidu.gamecenter.util.NetworkUtils;

class PackingTask extends Thread {
    final AppManager manager;

    final AppItem app;

    PackingTask(AppManager manager, String name, AppItem app) {
        super(name);
        this.manager = manager;
        this.app = app;
    }

    public void run() {
        Message msg = manager.mHandler.obtainMessage();
        if (NetworkUtils.mergePatch(app, manager.mContext)) {
            msg.what = 1000;
            msg.obj = app;
            manager.mHandler.sendMessage(msg);
        } else {
            msg.what = 1001;
            msg.obj = app;
            manager.mHandler.sendMessage(msg);
        }
        // This thread was built without a Runnable target, so Thread.run does nothing here.
        super.run();
    }
}
