/*
 * Handles a tap on the retry bar shown after the first comment load failed. It hides that bar,
 * shows the comment bar again and restarts the requestor.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 重新加载内容监听.
 */
class CommentsRetryClickListener implements View.OnClickListener {

    /** 评论内容. */
    private final CommentsLoadListener parent;

    /**
     * 创建一个新的重新加载内容监听.
     * @param loadListener 上级的加载监听
     */
    CommentsRetryClickListener(CommentsLoadListener loadListener) {
        this.parent = loadListener;
    }

    @Override
    public void onClick(View v) {
        parent.comments.setExpandBarVisible(View.GONE);
        parent.comments.setCommentBarVisible(View.VISIBLE);

        // This uses restart rather than loadMore, because this bar only appears when no page has
        // been shown.
        parent.comments.requestor.restart();
    }
}
