/*
 * Shows or hides the panel given at construction on each tap. The state is kept as a Boolean in
 * the tapped view's tag. Each tap records a hide or show statistic event and then updates the
 * tapped view's icon.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 展开或收缩内容的事件监听.
 */
class ToggleVisibilityListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /** 受展开收缩控制的面板. */
    private final ViewGroup target;

    /**
     * 创建一个展开或收缩内容的事件监听.
     * @param owner 上级UI实体
     * @param viewGroup 受展开收缩控制的面板
     */
    ToggleVisibilityListener(GameDetailFragmentInfo owner, ViewGroup viewGroup) {
        this.fragment = owner;
        this.target = viewGroup;
    }

    @Override
    public void onClick(View v) {
        // True in the tag means the panel is shown now and this tap hides it. A non-Boolean tag
        // throws.
        if ((Boolean) v.getTag()) {
            target.setVisibility(View.GONE);
            StatisticProcessor.addEvent(fragment.activity,
                    "011159");
        } else {
            target.setVisibility(View.VISIBLE);
            StatisticProcessor.addEvent(fragment.activity,
                    "011158");
        }
        // The flag flips after the change, so the next tap does the opposite.
        v.setTag(!(Boolean) v.getTag());
        fragment.updateFavoriteIcon(v);
    }
}
