/*
 * Deferred step of NextPageLoadCallback. With no stored result, it marks the list unable to load
 * more and reports page 0 with no data. Otherwise it appends the stored page once AppManager
 * exists, posting itself again every 100 ms until then.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.myapp.AppManager;

class DelayedLoadRunnable implements Runnable {
    final NextPageLoadCallback owner;

    DelayedLoadRunnable(NextPageLoadCallback paramNextPageLoadCallback) {
        owner = paramNextPageLoadCallback;
    }

    @Override
    public void run() {
        if (owner.pendingResult == null) {
            owner.list.canLoadMore = false;
            if (owner.list.callback != null)
                owner.list.callback.onDataLoaded(0, null, false);
            return;
        } else if (AppManager.isInstanceCreated())
            owner.list.appendPage(owner.pendingResult);
        else
            owner.handler.postDelayed(this, 100L);
    }
}
