/*
 * Retry handler for the home tab's network error: it hides the error view, shows the loading view
 * and asks the list to load more again.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;

class HomeRetryClickListener implements View.OnClickListener {
    final HomeTabFragment fragment;

    HomeRetryClickListener(HomeTabFragment paramHomeTabFragment) {
        this.fragment = paramHomeTabFragment;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.netErrorView.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.listView.loadMore();
    }
}
