/*
 * Keeps the page indicator in step with the view pager. On each page change it records a statistic
 * event and updates which indicator child is selected.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.SimplePageChangeListener;

/**
 * 标题页切换.
 */
class TabPageChangeListener extends SimplePageChangeListener {

    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;

    /**
     * 创建标题页切换.
     * @param owner 上级UI实体
     */
    TabPageChangeListener(GameDetailFragmentInfo owner) {
        this.fragment = owner;
    }

    @Override
    public void onPageSelected(final int position) {
        StatisticProcessor.addEvent(fragment.activity,
                "011154");
        // Only the child whose index equals the pager's current item is selected. For example,
        // current item 1 selects child 1 and clears children 0 and 2.
        for (int index = 0; index < fragment.indicatorLayout.getChildCount(); index++) {
            View currentItem = fragment.indicatorLayout.getChildAt(index);
            currentItem.setSelected(index == fragment.viewPager.getCurrentItem());
        }
    }

}
