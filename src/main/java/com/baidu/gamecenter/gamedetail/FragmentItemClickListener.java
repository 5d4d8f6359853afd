/*
 * Scrolls the fragment so that its pager container comes fully into view when the bound view is
 * tapped.
 */
package com.baidu.gamecenter.gamedetail;

import android.graphics.Rect;
import android.view.View;

/**
 * 跳转到对应项.
 */
class FragmentItemClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的跳转到对应项的监听器.
     *
     * @param owner 上级UI实体
     */
    FragmentItemClickListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // Scrolls to the developer apps pager.
        View target = fragment.pagerContainer;
        // The rectangle covers the whole container in its own coordinates, which asks the
        // scrolling parents to show all of it.
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()));
    }
}
