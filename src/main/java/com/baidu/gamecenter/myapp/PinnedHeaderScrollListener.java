package com.baidu.gamecenter.myapp;

import android.widget.AbsListView;

import com.baidu.gamecenter.ui.PinnedHeaderListView;

/**
 * Moves the pinned header on every scroll. Other list types are ignored.
 */
class PinnedHeaderScrollListener implements AbsListView.OnScrollListener {
    final MyLocalGamesFragment fragment;
    PinnedHeaderScrollListener(MyLocalGamesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            PinnedHeaderListView listView = (PinnedHeaderListView) view;
            // Positioned from the first visible row.
            listView.updateHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
