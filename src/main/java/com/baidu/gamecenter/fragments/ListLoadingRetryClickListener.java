/*
 * Retry handler for a failed list load: it sets the XListView footer back to loading and calls
 * initListView again on the fragment held by the parent LoadCallback.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;

import com.baidu.gamecenter.ui.xlistview.FooterState;

class ListLoadingRetryClickListener implements View.OnClickListener {
    final LoadCallback parent;

    ListLoadingRetryClickListener(LoadCallback paramLoadCallback) {
        this.parent = paramLoadCallback;
    }

    @Override
    public void onClick(View paramView) {
        this.parent.fragment.xListView.getFooterView().setState(FooterState.Loading);
        this.parent.fragment.initListView();
    }
}
