/*
 * Posted to the main looper by DownloadUtil.startDownload, so AppManager announces the
 * WAITINGDOWNLOAD state for the task key on the UI thread.
 */
package com.baidu.gamecenter;

import android.content.Context;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;

/**
 * Runnable to notify that the task is at WAITINGDOWNLOAD state asynchronously.
 *
 */
final class WaitingDownloadRunnable implements Runnable {
    final Context context;
    final String taskKey;

    WaitingDownloadRunnable(Context context, String key) {
        super();
        this.context = context;
        this.taskKey = key;
    }

    @Override
    public void run() {
        AppManager.getInstance(context).notifyStatusChanged(taskKey, DownloadState.WAITINGDOWNLOAD);
    }
}
