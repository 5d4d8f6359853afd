/*
 * Applies paged list results to the fragment. On success, page 0 replaces the list with sorted
 * results and later pages are appended in server order. The list is then redrawn, pull-to-refresh
 * stops, the footer is shown or hidden by whether more pages remain, and isLoading is cleared. On
 * failure, the footer offers a retry that reruns initListView. An empty list switches the grid's
 * loading view to a failed state with its own retry, while a non-empty list keeps its rows and
 * shows a toast.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;

class GiftListPageCallback implements RequestListener {
    final GiftListFragment fragment;

    GiftListPageCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        // Callbacks can arrive after the fragment has left its activity. At that point getActivity
        // returns null, so nothing is touched.
        if (!fragment.isAdded()) {
            // detached
            return;
        }
        // Page 0 drops old rows. For example, a refresh returning 20 gifts leaves exactly 20 rows,
        // while page 2 arriving after two pages of 20 adds 20 more for 60.
        if (((DiscussListRequest) request).getPage() == 0) {
            fragment.items.clear();
            fragment.items.addAll(fragment.sortGifts(fragment.giftLoader.getResults()));
        } else {
            fragment.items.addAll(fragment.giftLoader.getResults());
        }
        fragment.onLoadFinished(false, fragment.giftLoader);
        // notify change
        fragment.createAdapter().notifyDataSetChanged();
        // Incremented once per successful page.
        fragment.loadMode++;
        if (fragment.xListView.isRefreshing()) {
            fragment.xListView.stopRefresh();
        }
        // With no more pages the footer is hidden. Otherwise it shows loading and drops any retry
        // listener left from an earlier failure.
        if (!fragment.giftLoader.hasMore()) {
            fragment.xListView.hideFooter();
        } else {
            // listview set loading state
            fragment.xListView.getFooterView().setState(FooterState.Loading);
            fragment.xListView.getFooterView().setRetryListener(null);
        }
        // grid view set idle state
        fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
        fragment.xListView.setTitleBar(fragment.titleBar);
        // successfully loaded
        fragment.isLoading = false;
    }

    @Override
    public void onFailure(BaseRequest request, int errorCode) {
        if (!fragment.isAdded()) {
            // detached
            return;
        }
        if (fragment.xListView.isRefreshing()) {
            fragment.xListView.stopRefresh();
        }
        fragment.xListView.getFooterView().setState(FooterState.LoadFailed);
        fragment.xListView.getFooterView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goto loading state
                fragment.xListView.getFooterView().setState(FooterState.Loading);
                // do initialization again
                fragment.initListView();
            }
        });
        // A count of zero means no rows are visible, so the full failed state with retry takes
        // over. With rows present they stay and only a toast reports the error.
        if (fragment.createAdapter().getCount() == 0) {
            fragment.multiColListView.getLoadingView().setState(LoadState.FAILED);
            fragment.multiColListView.getLoadingView().setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.multiColListView.getLoadingView().setState(LoadState.LOADING);
                    // do initialization again
                    fragment.initListView();
                }
            });
        } else {
            fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
            if (fragment.isAdded()) {
                Toast.makeText(fragment.getActivity(), R.string.discuss_load_fail_toast, Toast.LENGTH_LONG)
                        .show();
            }
        }
        // failed to load
        fragment.isLoading = false;
    }
}
