/*
 * Requests suggestions for whatever the search input holds when the task runs, not when it was
 * posted.
 */
package com.baidu.gamecenter.search;

class SearchHintUpdateTask implements Runnable {

    final SearchActivity activity;

    SearchHintUpdateTask(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestSuggestions(activity.getCurrentQuery());
    }
}
