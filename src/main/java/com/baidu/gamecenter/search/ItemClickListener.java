/*
 * Forwards a tap on a suggestion row to the adapter listener's onSuggestionClick. A view with no
 * R.id.search_item_container tag, or a missing listener, makes the tap do nothing.
 */
package com.baidu.gamecenter.search;

import android.view.View;

import com.baidu.gamecenter.R;

class ItemClickListener implements View.OnClickListener {
    final SearchListAdapter adapter;

    ItemClickListener(SearchListAdapter searchListAdapter) {
        this.adapter = searchListAdapter;
    }

    @Override
    public void onClick(View v) {
        Suggestion suggestion = (Suggestion) v.getTag(R.id.search_item_container);
        if (suggestion != null && this.adapter.listener != null) {
            this.adapter.listener.onSuggestionClick(suggestion);
        }
    }
}
