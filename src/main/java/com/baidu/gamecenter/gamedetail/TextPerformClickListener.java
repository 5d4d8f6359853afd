/*
 * Forwards a tap to the given text view by calling its performClick, so that view's own listener
 * handles it.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.TextView;

/**
 * 委托点击事件处理到按钮上.
 */
class TextPerformClickListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /** 按钮. */
    private final TextView target;

    /**
     * 创建一个新的委托点击事件处理到按钮上监听器.
     * @param owner 上级UI实体
     * @param textView 按钮
     */
    TextPerformClickListener(GameDetailFragmentInfo owner, TextView textView) {
        this.fragment = owner;
        this.target = textView;
    }

    @Override
    public void onClick(View v) {
        // performClick runs the target's listener and plays its click feedback.
        target.performClick();
    }
}
