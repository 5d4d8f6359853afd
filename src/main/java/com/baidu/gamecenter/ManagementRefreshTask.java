/*
 * Runnable posted to the UI thread after an app check; it reloads the management screen's counts.
 */
package com.baidu.gamecenter;

class ManagementRefreshTask implements Runnable {

    final ManagementAppCallback callback;

    ManagementRefreshTask(ManagementAppCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.loadCounts();
    }
}
