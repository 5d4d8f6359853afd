/*
 * Forwards SearchProvider notices to SearchActivity by posting a Runnable through runOnUiThread,
 * so the adapter, progress bar and panels are only touched on the UI thread. onSearchEnd also
 * clears the activity's loading flag before it posts.
 */
package com.baidu.gamecenter.search;

class ActivityCallback implements SearchCallback
{
    final SearchActivity activity;

    ActivityCallback(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSearchStart() {
        this.activity.runOnUiThread((Runnable)new SearchStartRunnable(this));
    }

    @Override
    public void onSearchEnd() {
        // The flag is cleared on the calling thread before the UI work is queued, so isSearching
        // can turn false as soon as the provider reports the end.
        this.activity.loading = false;
        this.activity.runOnUiThread((Runnable)new SearchEndRunnable(this));
    }

    @Override
    public void onHistoryChanged() {
        final HistoryRefreshRunnable historyRefreshRunnable = new HistoryRefreshRunnable(this);
        this.activity.runOnUiThread((Runnable)historyRefreshRunnable);
    }
}
