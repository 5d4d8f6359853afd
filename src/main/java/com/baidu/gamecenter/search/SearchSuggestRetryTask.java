/*
 * Starts a suggestion query thread for the current input, using the source name SearchLauncher
 * returns for 8 and false as the last argument.
 */
package com.baidu.gamecenter.search;

class SearchSuggestRetryTask implements Runnable {

    final SearchActivity activity;

    SearchSuggestRetryTask(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startQueryThread(activity.getCurrentQuery(),
                SearchLauncher.getSourceName(8), false);
    }
}
