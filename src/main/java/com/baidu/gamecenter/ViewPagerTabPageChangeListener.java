/*
 * Tab change listener that, on selection, keeps the title view slidable only on tab 0 and then
 * forwards the selection to the activity.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.tabindicator.TabChangeListener;

class ViewPagerTabPageChangeListener implements TabChangeListener {
    final ViewPagerTabActivity activity;

    ViewPagerTabPageChangeListener(ViewPagerTabActivity p1) {
        activity = p1;
    }

    @Override
    public void onPageScrolled(int p1, float p2, int p3) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(int p1, int p2, boolean p3) {
        // A title view that is already not slidable is left alone, so selecting tab 0 never turns
        // sliding back on here.
        if (activity.slideTitleView.isSlidable()) {
            activity.slideTitleView.setSlidable(p1 == 0);
        }
        activity.onTabSelected(p1, p2, p3);
    }
}
