/*
 * Looks up history and suggestion entries for one query on a background thread and hands the built
 * list to the activity's handler. The list is posted only if the activity's current query still
 * equals the query this thread was started with, so a lookup for older text is dropped.
 */
package com.baidu.gamecenter.search;

import android.content.Context;
import android.os.Process;

import com.baidu.gamecenter.search.data.HotwordRepository;

import java.util.List;

class HistoryQueryThread extends Thread
{
    final SearchActivity activity;
    private String source;
    final String query;

    public HistoryQueryThread(final SearchActivity activity, final String query, final String source, final boolean selected) {
        super();
        this.source = null;
        this.activity = activity;
        this.source = source;
        this.query = query;
        this.setName("UpdateHistoryWorker");
    }

    @Override
    public void run() {
    	// Priority 10 is Android's background thread priority, which keeps this blocking lookup
    	// from competing with the UI thread.
    	Process.setThreadPriority(10);
        // Blocks in searchDataManager.search, then converts the raw entries into display items
        // with the activity as Context.
        final List buildHistory = HotwordRepository.buildHistory(this.activity.searchDataManager.search(this.query, this.source, 0, 10), (Context)this.activity);
        // Clearing the reference before posting means isSearching no longer counts this worker
        // through historyThread once its results are on their way.
        this.activity.historyThread = null;
        // Only deliver results if the query has not changed in the meantime
        if (this.query.equals(this.activity.getCurrentQuery())) {
            this.activity.handler.post((Runnable)new QueryResultRunnable(this, buildHistory));
        }
    }
}
