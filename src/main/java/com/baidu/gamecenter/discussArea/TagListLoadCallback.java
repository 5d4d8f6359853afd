/*
 * Handles the result of a tag list page request. On success it merges the page into the fragment's
 * items, redraws, and sets the refresh, footer and loading views by whether more pages exist. On
 * failure it offers a footer retry, and when the list is still empty it shows a full-screen retry
 * instead of a toast. Both paths clear the fragment's loading flag and do nothing once the
 * fragment is detached.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;

class TagListLoadCallback implements RequestListener {
    final TagListFragment fragment;

    TagListLoadCallback(TagListFragment tagListFragment) {
        this.fragment = tagListFragment;
    }

    @Override
    public void onSuccess(BaseRequest baseRequest) {
        if (this.fragment.isAdded()) {
            // Page 0 replaces the list and later pages append to it: after a page 0 of 20 items
            // and a page 1 of 20 items, items holds 40.
            if (((DiscussListRequest) baseRequest).getPage() == 0) {
                this.fragment.items.clear();
            }
            this.fragment.items.addAll(this.fragment.loader.getItems());
            this.fragment.onDataLoaded(false, this.fragment.loader);
            this.fragment.createAdapter().notifyDataSetChanged();
            TagListFragment tagListFragment = this.fragment;
            // tagType grows by one on each successful page.
            tagListFragment.tagType++;

            if (this.fragment.xListView.isRefreshing()) {
                this.fragment.xListView.stopRefresh();
            }
            // With no more pages the footer is hidden. Otherwise it shows Loading with a null
            // retry listener, replacing any listener left by an earlier failure.
            if (!this.fragment.loader.hasMore()) {
                this.fragment.xListView.hideFooter();
            } else {
                this.fragment.xListView.getFooterView().setState(FooterState.Loading);
                this.fragment.xListView.getFooterView().setRetryListener((View.OnClickListener) null);
            }
            this.fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
            this.fragment.xListView.setTitleBar(this.fragment.titleBar);
            this.fragment.loading = false;
        }
    }

    @Override
    public void onFailure(BaseRequest baseRequest, int i) {
        if (this.fragment.isAdded()) {
            if (this.fragment.xListView.isRefreshing()) {
                this.fragment.xListView.stopRefresh();
            }
            this.fragment.xListView.getFooterView().setState(FooterState.LoadFailed);
            this.fragment.xListView.getFooterView().setRetryListener(new TagListRetryClickListener(this));
            if (this.fragment.createAdapter().getCount() == 0) {
                this.fragment.multiColListView.getLoadingView().setState(LoadState.FAILED);
                this.fragment.multiColListView.getLoadingView().setRetryListener(new TagListReloadClickListener(this));
            } else {
                this.fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
                if (this.fragment.isAdded()) {
                    Toast.makeText(this.fragment.getActivity(), R.string.loading_load_more_failed_please_try_again, 1).show();
                }
            }
            this.fragment.loading = false;
        }
    }
}
