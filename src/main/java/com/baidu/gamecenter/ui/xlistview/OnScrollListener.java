package com.baidu.gamecenter.ui.xlistview;

/**
 * Scroll events of an XListView, with the states of android.widget.AbsListView.OnScrollListener.
 */
public interface OnScrollListener {

    void onScrollStateChanged(PlaAbsListView view, int scrollState);

    void onScroll(PlaAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
