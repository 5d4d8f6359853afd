/*
 * Acts only when the list comes to rest: it marks the fragment's flipper unfocused when the first
 * visible position is not 0 and passes false when the top row is back in view. Movement while
 * scrolling is ignored.
 */
package com.baidu.gamecenter.fragments;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class HomeScrollStateListener implements OnScrollListener {
    final HomeTabFragment fragment;

    HomeScrollStateListener(HomeTabFragment paramHomeTabFragment) {
        this.fragment = paramHomeTabFragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        if (paramInt == OnScrollListener.SCROLL_STATE_IDLE)
            this.fragment.flipper.setUnfocused(this.fragment.listView.getFirstVisiblePosition() != 0);
    }
}
