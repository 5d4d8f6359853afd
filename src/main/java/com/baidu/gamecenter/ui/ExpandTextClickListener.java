/*
 * Toggles an ExpandableTextView between its collapsed and expanded line limits on each click, then
 * reports the new limit and passes the click on.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

class ExpandTextClickListener implements View.OnClickListener {
    final ExpandableTextView textView;
    
    ExpandTextClickListener(ExpandableTextView view) {
        textView = view;
    }
    
    @Override
    public void onClick(View v) {
        // Any limit other than the collapsed one, including one never set, counts as expanded, so
        // this click collapses it.
        if (textView.currentMaxLines == ExpandableTextView.collapsedLines) {
            textView.currentMaxLines = ExpandableTextView.expandedLines;
            textView.setMaxLines(textView.currentMaxLines);
        } else {
            textView.currentMaxLines = ExpandableTextView.collapsedLines;
            textView.setMaxLines(textView.currentMaxLines);
        }
        if (textView.expandListener != null) {
            textView.expandListener.setUpdateLogMaxline(textView.currentMaxLines);
        }
        if (textView.clickListener != null) {
            textView.clickListener.onClick(v);
        }
    }
}
