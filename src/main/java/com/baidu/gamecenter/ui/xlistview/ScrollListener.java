package com.baidu.gamecenter.ui.xlistview;

/**
 * Told when the user pulls an XListView down to refresh it, or scrolls to its end to load the
 * next page.
 */
public interface ScrollListener {

    void onRefresh();

    void onLoadMore();
}
