/*
 * Shows the soft keyboard for the search input at the moment the posted task runs.
 */
package com.baidu.gamecenter.search;

import com.baidu.gamecenter.util.NetworkUtils;

class SearchShowKeyboardTask implements Runnable  {

    final SearchActivity activity;

    SearchShowKeyboardTask(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        NetworkUtils.showSoftInput(activity, activity.searchInput);
    }
}
