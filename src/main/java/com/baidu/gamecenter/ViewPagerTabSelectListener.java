/*
 * Tab select listener that refreshes the current fragment whenever the tab changes, without using
 * the new index.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.tabindicator.TabSelectListener;

class ViewPagerTabSelectListener implements TabSelectListener {
    final ViewPagerTabActivity activity;

    ViewPagerTabSelectListener(ViewPagerTabActivity p1) {
        activity = p1;
    }

    @Override
    public void onTabChanged(int p1) {
        activity.refreshCurrentFragment();
    }
}
