/*
 * Retry handler for a failed load: it sets the multi-column list's loading view back to loading
 * and calls initListView again on the fragment held by the parent LoadCallback.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class LoadingRetryClickListener implements View.OnClickListener {
    final LoadCallback parent;

    LoadingRetryClickListener(LoadCallback paramLoadCallback) {
        this.parent = paramLoadCallback;
    }

    @Override
    public void onClick(View paramView) {
        this.parent.fragment.multiColListView.getLoadingView().setState(LoadState.LOADING);
        this.parent.fragment.initListView();
    }
}
