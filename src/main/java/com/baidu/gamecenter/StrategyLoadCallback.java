/*
 * Updates StrategyListActivity after each strategy page request; results are read from
 * activity.strategyLoader rather than from the request passed in.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;

class StrategyLoadCallback implements RequestListener {
    StrategyLoadCallback(StrategyListActivity strategyListActivity) {
        this.activity = strategyListActivity;
    }

    final StrategyListActivity activity;

    @Override
    public void onSuccess(BaseRequest request) {
        activity.loadMoreListView.getLoadingView().setState(LoadState.IDLE);
        // Append the loaded items to the strategy list.
        activity.strategyItems.addAll(activity.strategyLoader.getResultList());
        activity.strategyAdapter.notifyDataSetChanged();
        
        // When the loader reports no more pages, pull-to-load is switched off, so the list stops
        // offering to load more.
        if (!activity.strategyLoader.hasMore()) {
            activity.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onFailure(BaseRequest request, int errorInfo) {
        // A failure keeps the items already shown and attaches a StrategyRetryListener to the
        // loading view.
        activity.loadMoreListView.getLoadingView().setState(LoadState.FAILED);
        activity.loadMoreListView.getLoadingView().setRetryListener(new StrategyRetryListener(this));
    }
}
