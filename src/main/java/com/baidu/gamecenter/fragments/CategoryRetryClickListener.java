/*
 * Retry click handler for a failed category load: it puts the loading view back into the loading
 * state and calls initListView again, reaching the fragment through the CategoryLoadCallback that
 * created it.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class CategoryRetryClickListener implements View.OnClickListener {
    final CategoryLoadCallback listener;

    CategoryRetryClickListener(CategoryLoadCallback paramCategoryLoadCallback) {
        this.listener = paramCategoryLoadCallback;
    }

    @Override
    public void onClick(View paramView) {
        this.listener.fragment.multiColListView.getLoadingView().setState(LoadState.LOADING);
        this.listener.fragment.initListView();
    }
}
