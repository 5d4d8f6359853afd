/*
 * Shrinks the shown gift entries back to the default of three, never exceeding the limit, and then
 * rebinds the list.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 点击淘号收起为默认个数（最多3个）.
 */
class ResetPageClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /** 最大淘号页个数. */
    private final int limit;

    /**
     * 创建一个新的点击淘号收起为默认个数（最多3个）监听器.
     * @param owner 上级UI实体
     * @param maxShowDiscuss 最大淘号页个数
     */
    ResetPageClickListener(GameDetailFragmentInfo owner, int maxShowDiscuss) {
        this.fragment = owner;
        this.limit = maxShowDiscuss;
    }

    @Override
    public void onClick(View v) {
        fragment.giftLimit = 3;
        // The default is clamped to the limit: a limit of 2 gives 2, and a limit of 10 gives 3.
        fragment.giftLimit = fragment.giftLimit > limit
                ? limit : fragment.giftLimit;
        fragment.bindGifts();
    }
}
