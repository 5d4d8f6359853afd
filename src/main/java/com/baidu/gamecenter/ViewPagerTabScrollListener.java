/*
 * List scroll listener that makes the title view slidable only while the list is being dragged by
 * touch. The idle and fling states turn sliding off.
 */
package com.baidu.gamecenter;

import android.widget.AbsListView;

class ViewPagerTabScrollListener implements AbsListView.OnScrollListener {
    final ViewPagerTabActivity activity;

    ViewPagerTabScrollListener(ViewPagerTabActivity p1) {
        activity = p1;
    }

    @Override
    public void onScroll(AbsListView p1, int p2, int p3, int p4) {
    }

    @Override
    public void onScrollStateChanged(AbsListView p1, int p2) {
        activity.slideTitleView.setSlidable(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == p2);
    }
}
