/*
 * Receives the cached first page for a TopicsListFragment. It shows that page only while the list
 * is still empty and then sets the loading view to idle. It ignores the result when the request
 * was cancelled or the fragment is no longer added.
 */
package com.baidu.gamecenter.fragments;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.ui.LoadState;

class FirstLoadCallback implements RequestCallback {
    final TopicsListFragment fragment;
    
    FirstLoadCallback(TopicsListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFinished(BaseRequest request) {
        if (request.isCancelled() || !fragment.isAdded()) {
            return;
        }
        
        // Rows are added only when nothing is shown yet, so cached rows never stack on top of rows
        // that are already in the adapter.
        if (fragment.listAdapter.isEmpty()) {
            fragment.showTopics(request);
            fragment.multiColListView.getLoadingView()
                    .setState(LoadState.IDLE);
        }
    }
}
