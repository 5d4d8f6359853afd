/*
 * Network callback for each page request that BaseListFragment.onTrigger starts. A successful
 * result for an uncancelled request is appended at once when AppManager exists. Otherwise it is
 * stored in pendingResult and DelayedLoadRunnable retries every 100 ms. A failure is reported to
 * the callback and disables load-more, and the error footer is shown unless the request was
 * cancelled.
 */
package com.baidu.gamecenter.fragments;

import android.os.Handler;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class NextPageLoadCallback implements RequestListener {
    final BaseListFragment list;
    /**
     * Created in the constructor, so the retries run on the looper of the thread that built this
     * callback.
     */
    Handler handler;
    private Runnable retryTask;
    BaseRequest pendingResult;

    NextPageLoadCallback(BaseListFragment paramBaseListFragment) {
        this.list = paramBaseListFragment;
        this.handler = new Handler();
        this.retryTask = new DelayedLoadRunnable(this);
    }

    @Override
    public void onSuccess(BaseRequest paramBaseRequest) {
        boolean isCancelled = paramBaseRequest.isCancelled();
        if (isCancelled)
            return;
        // Drops a retry still waiting from an earlier result so that only the latest result is
        // appended.
        handler.removeCallbacks(this.retryTask);
        // Until the app manager exists, keep the result and retry later.
        if (AppManager.isInstanceCreated())
            list.appendPage(paramBaseRequest);
        else {
            pendingResult = paramBaseRequest;
            handler.postDelayed(this.retryTask, 100L);
        }
    }

    @Override
    public void onFailure(BaseRequest paramBaseRequest, int paramInt) {
        // Runs before the cancel check, so a cancelled request is still reported and still clears
        // canLoadMore.
        if (list.callback != null)
            list.callback.onCountChanged(list.currentPage, paramInt);
        list.canLoadMore = false;
        if (paramBaseRequest.isCancelled())
            return;
        if (list.listView != null)
            list.listView.showLoadError();
        list.onLoadError();
    }
}
