/*
 * Forwards a tap on one view to the target view given at construction, so the target's own handler
 * does the work.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

/**
 * 委托点击事件处理到按钮上.
 */
class PerformClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /** 按钮. */
    private final View target;

    /**
     * 创建一个新的委托点击事件处理到按钮上监听器.
     * @param owner 上级UI实体
     * @param view 按钮
     */
    PerformClickListener(GameDetailFragmentInfo owner, View view) {
        this.fragment = owner;
        this.target = view;
    }

    @Override
    public void onClick(View v) {
        target.performClick();
    }
}
