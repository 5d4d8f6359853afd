/*
 * Runnable posted to the manager's handler that notifies listeners that an item was removed,
 * reporting DownloadState.DELETE for its key.
 */
package com.baidu.gamecenter.myapp;

class DeleteCallbackTask implements Runnable {
    final DownloadFinishTask parent;

    final AppItem app;

    DeleteCallbackTask(DownloadFinishTask parent, AppItem app) {
        this.parent = parent;
        this.app = app;
    }

    public void run() {
        parent.manager.notifyStatusChanged(app.getKey(), DownloadState.DELETE);
    }
}
