/*
 * Named worker thread that runs the listener's patch merge and result posting for one item, so
 * that work stays off the download callback.
 */
package com.baidu.gamecenter.myapp;

class DownloadedFinishThread extends Thread {
    final DownloadStateListener listener;

    final AppItem app;

    DownloadedFinishThread(DownloadStateListener listener, String name,
            AppItem app) {
        super(name);
        this.listener = listener;
        this.app = app;
    }

    public void run() {
        listener.postAppMessage(app);
    }
}
