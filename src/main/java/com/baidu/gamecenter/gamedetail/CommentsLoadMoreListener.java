/*
 * Connects XListView paging to the comment requestor, so that reaching the end of the list asks it
 * for the next page.
 */
package com.baidu.gamecenter.gamedetail;

import com.baidu.gamecenter.ui.xlistview.ScrollListener;

/**
 * 评论翻页的事件处理接口.
 */
class CommentsLoadMoreListener implements ScrollListener {

    /** 上级监听器. */
    private final CommentsLoadListener parent;

    /**
     * 构建一个评论翻页的事件处理接口.
     *
     * @param commentsLoadListener 上级回调接口
     */
    CommentsLoadMoreListener(CommentsLoadListener commentsLoadListener) {
        this.parent = commentsLoadListener;
    }

    /**
     * Pull-to-refresh is deliberately a no-op, and only loading more pages is supported.
     */
    @Override
    public void onRefresh() { }

    @Override
    public void onLoadMore() {
        parent.comments.requestor.loadMore();
    }
}
