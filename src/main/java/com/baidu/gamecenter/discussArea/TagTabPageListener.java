/*
 * Tab change listener for TagActivity that moves activity.scrollListener from the previous tab's
 * list fragment to the selected one and tells the new fragment it is shown. It also adjusts the
 * header: while pages scroll, a visible header stays visible only for state 0, and after a switch
 * a collapsible header is shown if the new fragment is not user visible.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.ui.tabindicator.TabChangeListener;
import com.baidu.gamecenter.ui.xlistview.LoadMoreListener;

class TagTabPageListener implements TabChangeListener {

    final TagActivity activity;
    
    TagTabPageListener(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        if (activity.headerView.isVisible()) {
            activity.headerView.setVisible(state == 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onTabSelected(int to, int from, boolean fromUser) {
        // fragments is null until TagPagerAdapter.getItem has run, so before that no listener
        // moves; from and to must lie within its length.
        if (activity.pagerAdapter.fragments != null) {
            AbstractListTabFragment fragment = activity.pagerAdapter.fragments[from];
            if (fragment != null) {
                fragment.setScrollListener((LoadMoreListener) null);
            }
            AbstractListTabFragment fragment1 = activity.pagerAdapter.fragments[to];
            if (fragment1 != null) {
                fragment1.setScrollListener(activity.scrollListener);
                fragment1.onTabShown();
                if (activity.headerView.isCollapsible() && !fragment1.isUserVisible()) {
                    activity.headerView.setVisible(true);
                }
            }
        }
    }

}
