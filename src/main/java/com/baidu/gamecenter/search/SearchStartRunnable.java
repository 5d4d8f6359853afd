/*
 * Runs on the UI thread when the provider starts a search. It marks loading, clears the remote
 * items and redraws, shows the progress bar and detaches the empty view. Stale results and the
 * empty message therefore stay hidden during the search. resultAdapter and progressBar must
 * already be set by initViews.
 */
package com.baidu.gamecenter.search;

class SearchStartRunnable implements Runnable
{
    final ActivityCallback callback;

    SearchStartRunnable(final ActivityCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.loading = true;
        this.callback.activity.resultAdapter.setRemoteItems(null);
        this.callback.activity.resultAdapter.notifyDataSetChanged();
        if (this.callback.activity.progressBar.getVisibility() != 0) {
            this.callback.activity.progressBar.setVisibility(0);
        }
        this.callback.activity.hideEmptyView();
    }
}
