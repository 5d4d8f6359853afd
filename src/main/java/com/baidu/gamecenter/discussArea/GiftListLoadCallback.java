/*
 * When a request finishes, fills the fragment's list from the gift loader's results, but only if
 * the fragment is attached and the list is still empty. It then reports the first load, redraws,
 * and returns both list views to idle.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.ui.LoadState;

class GiftListLoadCallback implements RequestCallback {
    final GiftListFragment fragment;

    GiftListLoadCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(BaseRequest request) {
        // Returning early avoids touching views and getActivity after the fragment has been
        // detached.
        if (!fragment.isAdded()) {
            // detached
            return;
        }
        if (fragment.items.size() == 0) {
            fragment.items.clear();
            fragment.items.addAll(fragment.sortGifts(fragment.giftLoader.getResults()));
            // The true flag marks this first fill. GiftListPageCallback passes false for paged
            // loads.
            fragment.onLoadFinished(true, fragment.giftLoader);
            // refresh adapter
            fragment.createAdapter().notifyDataSetChanged();
            // set loading state
            fragment.xListView.stopLoading();
            fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
        }
    }
}
