/*
 * Full-screen retry used when the list is empty after a failure: it shows the loading state again
 * and calls the fragment's refresh.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class TagListReloadClickListener implements View.OnClickListener {
    final TagListLoadCallback parent;

    TagListReloadClickListener(TagListLoadCallback tagListLoadCallback) {
        this.parent = tagListLoadCallback;
    }

    @Override
    public void onClick(View view) {
        this.parent.fragment.multiColListView.getLoadingView().setState(LoadState.LOADING);
        this.parent.fragment.refresh();
    }
}
