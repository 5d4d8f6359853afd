package com.baidu.gamecenter;

import android.widget.AbsListView;

class DetailScrollListener implements android.widget.AbsListView.OnScrollListener {

    final DiscussItemDetailActivity activity;

    DetailScrollListener(DiscussItemDetailActivity discussitemdetailactivity) {
        super();
        activity = discussitemdetailactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // Any scroll movement passes false.
        activity.updateStickyActionBar(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // 0 is SCROLL_STATE_IDLE, so true is passed once scrolling stops.
        if(i == 0) {
            activity.updateStickyActionBar(true);
        }
    }
}
