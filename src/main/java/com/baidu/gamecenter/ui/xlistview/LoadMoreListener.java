package com.baidu.gamecenter.ui.xlistview;

/**
 * The name that list tabs use for an XListView scroll listener.
 */
public interface LoadMoreListener extends OnScrollListener {
}
