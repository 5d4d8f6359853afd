package com.baidu.gamecenter.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a search step (visibility, suggestions, history) for the input text after each edit.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.performSearch(s.toString());
    }
}
