/*
 * Handles the network result of a category fragment's load and ignores it when the request was
 * cancelled or the fragment is no longer added. On success it clears the adapter, passes the
 * request to handleResult, sets the loading view idle and adds titleBar as a list header. On
 * failure it shows a failed loading view with a retry action, but only when the adapter has no
 * rows.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;

class CategoryLoadCallback implements RequestListener {
    final BasicCategoryFragment fragment;

    CategoryLoadCallback(BasicCategoryFragment basicCategoryFragment) {
        this.fragment = basicCategoryFragment;
    }

    @Override
    public void onFailure(BaseRequest paramBaseRequest, int paramInt) {
        boolean isAdded = this.fragment.isAdded();
        if ((paramBaseRequest.isCancelled()) || (!isAdded))
            return;
        if (this.fragment.createAdapter().getCount() == 0) {
            this.fragment.multiColListView.getLoadingView().setState(LoadState.FAILED);
            // The retry listener keeps this callback so it can reach the fragment.
            this.fragment.multiColListView.getLoadingView().setRetryListener(new CategoryRetryClickListener(this));
        }
    }

    @Override
    public void onSuccess(BaseRequest baseRequest) {
        boolean isAdded = this.fragment.isAdded();
        if (baseRequest.isCancelled() || !isAdded) {
            return;
        }
        // Clearing first means handleResult replaces any rows already in the adapter, such as ones
        // CategoryLoadSuccessListener added.
        this.fragment.adapter.clear();
        this.fragment.handleResult(baseRequest);
        this.fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
        this.fragment.xListView.addHeaderView(this.fragment.titleBar);
    }
}
