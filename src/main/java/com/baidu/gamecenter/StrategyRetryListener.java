/*
 * Retries a failed strategy page: it hides the tapped view (8 is View.GONE), asks the loader for
 * the next page, and shows the loading state.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class StrategyRetryListener implements View.OnClickListener {
    StrategyRetryListener(StrategyLoadCallback strategyLoadCallback) {
        owner = strategyLoadCallback;
    }

    final StrategyLoadCallback owner;

    @Override
    public void onClick(View view) {
        view.setVisibility(8);
        owner.activity.strategyLoader.loadNextPage();
        owner.activity.loadMoreListView.getLoadingView().setState(LoadState.LOADING);
    }
}
