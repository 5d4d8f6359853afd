/*
 * Page listener that turns header scrolling off while a page drag or settle is under way, and
 * marks the page dot for topPager's current page as selected.
 */
package com.baidu.gamecenter.gamedetail;

import android.support.v4.view.ViewPager;

import com.baidu.gamecenter.ui.SimplePageChangeListener;

class PageChangeListener extends SimplePageChangeListener {
    final ActivityGameDetail activity;

    PageChangeListener(ActivityGameDetail act) {
        activity = act;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onPageScrollStateChanged(int state) {
        // Header scrolling is allowed only while the pager is idle.
        activity.parallaxHeader.setScrollEnabled(state == ViewPager.SCROLL_STATE_IDLE);
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        for (int i = 0; i < activity.pageDots.getChildCount(); ++i) {
            // Uses topPager's current item, not the position argument, to choose the selected dot.
            activity.pageDots.getChildAt(i).setSelected(i == activity.topPager.getCurrentItem());
        }
    }
}
