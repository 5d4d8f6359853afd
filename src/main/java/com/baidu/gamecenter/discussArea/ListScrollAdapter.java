/*
 * Adapts one listener interface to another: each LoadMoreListener callback is forwarded, arguments
 * unchanged, to the wrapped AbsListView.OnScrollListener, with no filtering, buffering or state of
 * its own.
 */
package com.baidu.gamecenter.discussArea;

import android.widget.AbsListView;

import com.baidu.gamecenter.ui.xlistview.LoadMoreListener;
import com.baidu.gamecenter.ui.xlistview.PlaAbsListView;

/**
 * Passes an XListView's scroll events of an AbstractListTabFragment on to a plain
 * AbsListView.OnScrollListener.
 */
class ListScrollAdapter implements LoadMoreListener {
    final AbstractListTabFragment fragment;
    final AbsListView.OnScrollListener listener;

    ListScrollAdapter(AbstractListTabFragment fragment, AbsListView.OnScrollListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(PlaAbsListView view, int scrollState) {
        listener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(PlaAbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The three counts reach the listener exactly as the list reported them; nothing is offset
        // or recomputed here.
        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
