/*
 * Retry handler for a failed category load: it puts the list's loading view back into the loading
 * state, then restarts the category data loader.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class ErrorRetryClickListener implements View.OnClickListener {
    final CategoryLoadCallback holder;

    ErrorRetryClickListener(CategoryLoadCallback p1) {
        holder = p1;
    }

    @Override
    public void onClick(View p1) {
        holder.category.listView.getLoadingView().setState(LoadState.LOADING);
        holder.category.dataLoader.restart();
    }
}
