/*
 * Switches the game detail activity to the tab at index 1 when tapped. It records a statistic
 * event using the application context.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * 唤起切换视图.
 */
class SelectTabClickListener implements View.OnClickListener {
    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建一个唤起切换视图.
     * @param owner 上级UI实体
     */
    SelectTabClickListener(GameDetailFragmentInfo owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // The tab index is fixed at 1, so changing the tab order changes which page this opens.
        fragment.activity.setCurrentTab(1);
        StatisticProcessor.addEvent(
                fragment.activity.getApplicationContext(),
                "011117");
    }
}
