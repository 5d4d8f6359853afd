/*
 * Footer retry set after a failed page load: it puts the footer back to Loading and calls the
 * fragment's refresh.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.ui.xlistview.FooterState;

class TagListRetryClickListener implements View.OnClickListener {
    final TagListLoadCallback parent;

    TagListRetryClickListener(TagListLoadCallback tagListLoadCallback) {
        this.parent = tagListLoadCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.fragment.xListView.getFooterView().setState(FooterState.Loading);
        this.parent.fragment.refresh();
    }
}
