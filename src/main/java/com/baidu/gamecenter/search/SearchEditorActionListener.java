/*
 * Handles the keyboard's search action or the Enter key in the search box. When a provider is set
 * and the query is not empty, it opens a search for the query and closes the activity.
 */
package com.baidu.gamecenter.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            if (activity.provider != null && !TextUtils.isEmpty(activity.getCurrentQuery())) {
                activity.openSearch(activity.getCurrentQuery(),
                        activity.provider.getSourceId(), SearchSource.APP_BOX_TXT, "");
                activity.finish();
            }
            // The action is reported as handled even with an empty query, so the keyboard does
            // nothing else with it. Other actions return false and get default handling.
            return true;
        }
        return false;
    }
}
