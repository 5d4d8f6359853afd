/*
 * Fades the fragment's title bar background in step with how far the list has scrolled into its
 * top padding.
 */
package com.baidu.gamecenter.fragments;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollProgressListener implements OnScrollListener {
    final HomeTabFragment fragment;

    ScrollProgressListener(HomeTabFragment paramHomeTabFragment) {
        this.fragment = paramHomeTabFragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        int i;
        // At the top the offset is how far the first child has moved up; with a top of -30 and a
        // padding of 120 the alpha is 0.25. Once past the first row, or when there is no adapter,
        // the alpha is 1. An empty adapter gives 0.
        if ((paramInt1 == 0) && (paramAbsListView.getChildCount() > 0))
            i = -paramAbsListView.getChildAt(0).getTop();
        else if ((paramAbsListView.getAdapter() == null) || (!paramAbsListView.getAdapter().isEmpty()))
            i = this.fragment.listPadding;
        else
            i = 0;
        float f = (float) i / this.fragment.listPadding;
        this.fragment.titleBar.setBackgroundAlpha(f);
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    }
}
