/*
 * Fills the fragment from the loader's items when a request finishes, but only if the fragment is
 * attached and its list is still empty, so it never overwrites pages already shown. It then passes
 * true to onDataLoaded, redraws, and stops the list's loading state.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.ui.LoadState;

class TagListLoadedCallback implements RequestCallback {
    final TagListFragment fragment;

    TagListLoadedCallback(TagListFragment tagListFragment) {
        this.fragment = tagListFragment;
    }

    @Override
    public void onFinished(BaseRequest baseRequest) {
        if (this.fragment.isAdded() && this.fragment.items.size() == 0) {
            this.fragment.items.clear();
            this.fragment.items.addAll(this.fragment.loader.getItems());
            this.fragment.onDataLoaded(true, this.fragment.loader);
            this.fragment.createAdapter().notifyDataSetChanged();

            this.fragment.xListView.stopLoading();
            this.fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
        }
    }
}
