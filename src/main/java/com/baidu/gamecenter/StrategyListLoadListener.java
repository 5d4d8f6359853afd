/*
 * Scroll listener for the strategy list that ignores pull-to-refresh and asks the strategy loader
 * for the next page on load-more.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.ui.xlistview.ScrollListener;

class StrategyListLoadListener implements ScrollListener {
    final StrategyListActivity activity;

    StrategyListLoadListener(StrategyListActivity p1) {
        activity = p1;
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {
        activity.strategyLoader.loadNextPage();
    }
}
