/*
 * Forwards a tap to the target view by calling its performClick, so the target's own listener does
 * the work.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 委托按钮点击到View.
 */
class ViewPerformClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /** 按钮. */
    private final View target;

    /**
     * 创建一个新的委托点击事件处理到按钮上监听器.
     * @param owner 上级UI实体
     * @param view 按钮
     */
    ViewPerformClickListener(GameDetailFragmentInfo owner, View view) {
        this.fragment = owner;
        this.target = view;
    }

    @Override
    public void onClick(View v) {
        // performClick runs the target's listener and plays its click feedback.
        target.performClick();
    }
}
