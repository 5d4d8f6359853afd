/*
 * Set as the click listener on the split area of text rows. It reads the Suggestion from the
 * R.id.search_item_container tag and passes it to onSuggestionFill; a missing tag or listener does
 * nothing.
 */
package com.baidu.gamecenter.search;

import android.view.View;

import com.baidu.gamecenter.R;

class ItemLongClickListener implements View.OnClickListener {
    final SearchListAdapter adapter;

    ItemLongClickListener(SearchListAdapter searchListAdapter) {
        this.adapter = searchListAdapter;
    }

    @Override
    public void onClick(View v) {
        Suggestion suggestion = (Suggestion) v.getTag(R.id.search_item_container);
        if (suggestion != null && this.adapter.listener != null) {
            this.adapter.listener.onSuggestionFill(suggestion);
        }
    }
}
