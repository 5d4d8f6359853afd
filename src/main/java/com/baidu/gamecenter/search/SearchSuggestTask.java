/*
 * Starts a query thread for the text in the search box when run, with the same source name and
 * flag as SearchSuggestRetryTask.
 */
package com.baidu.gamecenter.search;

class SearchSuggestTask implements Runnable {

    final SearchActivity activity;

    SearchSuggestTask(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startQueryThread(activity.getCurrentQuery(), SearchLauncher.getSourceName(8),
                false);
    }
}
