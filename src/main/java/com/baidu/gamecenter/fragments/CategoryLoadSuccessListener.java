/*
 * Fills a category fragment from a finished request only while the adapter is still empty, so rows
 * already shown are never replaced here. Cancelled requests and fragments that are no longer added
 * are ignored.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.ui.LoadState;

class CategoryLoadSuccessListener implements RequestCallback {
    final BasicCategoryFragment fragment;

    CategoryLoadSuccessListener(BasicCategoryFragment basicCategoryFragment) {
        this.fragment = basicCategoryFragment;
    }

    @Override
    public void onFinished(BaseRequest baseRequest) {
        boolean isAdded = this.fragment.isAdded();
        if (baseRequest.isCancelled() || !isAdded) {
            return;
        }
        // A non-empty adapter means data is already shown, so this result is dropped.
        if (this.fragment.adapter.isEmpty()) {
            this.fragment.handleResult(baseRequest);
            this.fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
        }
    }
}
