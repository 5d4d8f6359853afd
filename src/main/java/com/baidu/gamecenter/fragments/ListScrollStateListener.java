/*
 * Links FilteredAppListFragment's image loading to scroll state through its ImageLoadManager.
 * Loading resumes only when the list is idle and pauses in every other state.
 */
package com.baidu.gamecenter.fragments;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollStateListener  implements OnScrollListener {
    final FilteredAppListFragment owner;

    ListScrollStateListener(FilteredAppListFragment paramFilteredAppListFragment) {
        this.owner = paramFilteredAppListFragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        if (paramInt == OnScrollListener.SCROLL_STATE_IDLE) {
            owner.statsListener.resumeLoading();
            return;
        }
        // Reached for both touch scrolling and flinging.
        owner.statsListener.pauseLoading();
    }
}
