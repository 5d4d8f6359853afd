/*
 * Shows the soft keyboard for the search input when it gains focus and hides it when focus leaves.
 */
package com.baidu.gamecenter.search;

import android.view.View;

import com.baidu.gamecenter.util.NetworkUtils;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final SearchActivity activity;

    SearchFocusChangeListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            NetworkUtils.showSoftInput(activity, activity.searchInput);
        } else {
            NetworkUtils.hideSoftInput(activity, activity.searchInput);
        }
    }
}
