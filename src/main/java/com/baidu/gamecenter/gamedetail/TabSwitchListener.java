/*
 * Listens to the detail tab indicator. Header scrolling is enabled only while the pager is idle,
 * and scroll progress is forwarded to the activity once gameInfo is set. Selecting a tab calls
 * onShown on that tab's fragment, logs a per-tab event and refreshes the favourite state.
 */
package com.baidu.gamecenter.gamedetail;

import android.support.v4.view.ViewPager;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.tabindicator.TabChangeListener;

class TabSwitchListener implements TabChangeListener {
    final ActivityGameDetail activity;

    TabSwitchListener(ActivityGameDetail act) {
        activity = act;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onPageScrollStateChanged(int state) {
        activity.parallaxHeader.setScrollEnabled(state == ViewPager.SCROLL_STATE_IDLE);
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.gameInfo != null) {
            // Until gameInfo is set, scroll progress is dropped.
            activity.updateTabScroll(position, positionOffset);
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onTabSelected(int tab, int reselectedTabIndex, boolean reselected) {
        if (tab == 0) {
            // Fragments come from DetailPagerAdapter.fragments, whose slot is null for a tab not
            // yet instantiated; hence the null checks. Each cast relies on the tab order 0 info, 1
            // comments, 2 GameDetailFragmentAssit.
            GameDetailFragmentInfo fragment =
                (GameDetailFragmentInfo) activity.fragmentAdapter.fragments[tab];
            if (fragment != null) {
                fragment.onShown();
            }
            StatisticProcessor.addEvent(activity, "011105");
        } else if (tab == 1) {
            GameDetailFragmentComments fragment =
                (GameDetailFragmentComments) activity.fragmentAdapter.fragments[tab];
            if (fragment != null) {
                fragment.onShown();
            }
            StatisticProcessor.addEvent(activity, "011104");
        } else if (tab == 2) {
            GameDetailFragmentAssit fragment =
                (GameDetailFragmentAssit) activity.fragmentAdapter.fragments[tab];
            if (fragment != null) {
                fragment.onShown();
            }
            StatisticProcessor.addEvent(activity, "011143");
        } else {
            // Only an index outside 0 to 2 reaches here. It is logged, and the favourite state is
            // still refreshed.
            LogUtil.debug("ActivityGameDetail", "*** Oops, that's imposible, unknown pager : " +
                tab);
        }
        // Runs on every selection, including reselection of the current tab.
        activity.refreshFavoriteState();
    }
}
