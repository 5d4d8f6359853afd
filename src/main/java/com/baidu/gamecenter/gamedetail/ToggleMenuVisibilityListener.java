package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 展开或收缩面板.
 */
class ToggleMenuVisibilityListener implements View.OnClickListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个新的展开或收缩面板监听器.
     * @param owner 上级UI实体
     */
    ToggleMenuVisibilityListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag holds a Boolean expanded flag: true means infoLayout is visible now and this
        // click hides it.
        if ((Boolean) v.getTag()) {
            fragment.infoLayout.setVisibility(View.GONE);
            StatisticProcessor.addEvent(fragment.activity,
                    "011157");
        } else {
            fragment.infoLayout.setVisibility(View.VISIBLE);
            StatisticProcessor.addEvent(fragment.activity,
                    "011156");
        }
        // Flipped after the change so updateToggleIcon reads the new state.
        v.setTag(!(Boolean) v.getTag());
        fragment.updateFavoriteIcon(v);
    }
}
