/*
 * Runs on the UI thread after the provider reports a history change. It refreshes the empty-view
 * state, then reloads the remote items from the provider or clears them for an empty query, and
 * finally recomputes panel visibility and redraws the list.
 */
package com.baidu.gamecenter.search;

import android.text.TextUtils;

class HistoryRefreshRunnable implements Runnable
{
    final ActivityCallback callback;

    HistoryRefreshRunnable(final ActivityCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showResults();
        if (TextUtils.isEmpty((CharSequence)this.callback.activity.getCurrentQuery())) {
            this.callback.activity.resultAdapter.setRemoteItems(null);
        }
        else if (this.callback.activity.provider != null) {
            this.callback.activity.resultAdapter.setRemoteItems(this.callback.activity.provider.getItems());
        }
        // This must come after the adapter data changes, because updateVisibility reads
        // resultAdapter.getCount() to decide whether the result panel shows.
        this.callback.activity.updateVisibility(this.callback.activity.getCurrentQuery());
        this.callback.activity.resultAdapter.notifyDataSetChanged();
    }
}
