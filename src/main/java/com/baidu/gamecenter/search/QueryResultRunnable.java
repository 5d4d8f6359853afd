/*
 * Runs on the UI thread with the list a HistoryQueryThread built. It installs the list as the
 * adapter's history items, then updates visibility for the worker's query and redraws; the
 * visibility step comes after setHistoryItems because it depends on the adapter's count.
 */
package com.baidu.gamecenter.search;

import java.util.List;

class QueryResultRunnable implements Runnable
{
    final HistoryQueryThread worker;
    final List results;

    QueryResultRunnable(final HistoryQueryThread worker, final List results) {
        super();
        this.worker = worker;
        this.results = results;
    }

    @Override
    public void run() {
        this.worker.activity.showResults();
        this.worker.activity.resultAdapter.setHistoryItems(this.results);
        this.worker.activity.updateVisibility(this.worker.query);
        this.worker.activity.resultAdapter.notifyDataSetChanged();
    }
}
