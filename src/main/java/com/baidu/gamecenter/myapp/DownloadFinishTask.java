/*
 * Clears finished downloads out of the manager. It collects every downloading item in
 * DOWNLOAD_FINISH state, removes them from the downloading map, removes each item through the
 * manager and posts a DELETE notice for it. Silent runs also post a failure toast.
 */
package com.baidu.gamecenter.myapp;

import java.util.HashMap;
import java.util.Iterator;

// 从下载列表中移除已下载完成的项
class DownloadFinishTask implements Runnable {
    final AppManager manager;

    final boolean silent;

    DownloadFinishTask(AppManager manager, boolean silent) {
        this.manager = manager;
        this.silent = silent;
    }

    public void run() {
        // Matches are gathered into a separate map first, so the downloading map is not changed
        // while it is being iterated.
        HashMap map = new HashMap();
        for (Iterator iter = manager.mDownloadingItems.values().iterator(); iter
                .hasNext();) {
            AppItem ai = (AppItem) iter.next();
            if (ai.getState() == DownloadState.DOWNLOAD_FINISH) {
                map.put(ai.getKey(), ai);
            }
        }

        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            manager.mDownloadingItems.remove(iter.next());
        }
        for (Iterator iter = map.values().iterator(); iter.hasNext();) {
            AppItem ai = (AppItem) iter.next();
            manager.removeItem(ai, true, silent, false);
            manager.mHandler.post(new DeleteCallbackTask(this, ai));
        }
        map.clear();

        // The toast is posted only when silent is true and a handler exists.
        if (silent && manager.mHandler != null) {
            manager.mHandler.post(new ToastTask(this));
        }

    }
}
