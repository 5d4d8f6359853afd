/*
 * Shows three more gift entries per tap on the fragment, up to a fixed limit. It then rebinds the
 * list and records a statistic event.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 点击淘号显示的个数递增一页.
 */
class IncrementPageClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /** 最大淘号页个数. */
    private final int limit;

    /**
     * 创建一个新的点击淘号显示的个数递增一页监听器.
     * @param owner 上级UI实体
     * @param maxShowDiscuss 最大淘号页个数
     */
    IncrementPageClickListener(GameDetailFragmentInfo owner, int maxShowDiscuss) {
        this.fragment = owner;
        this.limit = maxShowDiscuss;
    }

    @Override
    public void onClick(View v) {
        // Once the count reaches the limit, a tap changes nothing and records no event.
        if (fragment.giftLimit < limit) {
            // The count steps up by 3 and is clamped to the limit. With a limit of 8, the count
            // goes from 3 to 6, then to 8.
            fragment.giftLimit = fragment.giftLimit + 3 > limit
                    ? limit : fragment.giftLimit + 3;
            fragment.bindGifts();
            StatisticProcessor.addEventValue(v.getContext(),
                    "011951",
                    "appdetail_gift");
        }
    }
}
