/*
 * Receives the results of the sub-category list requests. On success it merges the
 * RelateSearchRequest's results into the adapter and advances pageIndex. On failure it reports the
 * error in the full-page loading view or in the list footer, depending on whether any page has
 * loaded yet. Results that arrive after the request was cancelled, or while the activity is
 * finishing, are ignored.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RelateSearchRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;

class CategoryLoadCallback implements RequestListener {
    CategoryLoadCallback(ActivityCategorySub categorySub) {
        this.category = categorySub;
    }

    final ActivityCategorySub category;

    @Override
    public void onSuccess(BaseRequest request) {
        if (!request.isCancelled() && !category.isFinishing()) {
            RelateSearchRequest relateSearchRequest = (RelateSearchRequest)request;
            category.loadingAdapter.getAppList().putAll(relateSearchRequest.getResultList());
            category.loadingAdapter.notifyDataSetChanged();
            // Count the loaded page
            category.pageIndex += 1;
            // Without special display the footer is hidden; with it, the footer shows Loading and
            // has no retry listener.
            if (!relateSearchRequest.isSpecialDisplay()) {
                category.contentListView.hideFooter();
            } else {
                category.contentListView.getFooterView().setState(FooterState.Loading);
                category.contentListView.getFooterView().setRetryListener((View.OnClickListener) null);
            }
            category.listView.getLoadingView().setState(LoadState.IDLE);
        }
    }

    @Override
    public void onFailure(BaseRequest request, int errorType) {
        if (!request.isCancelled() && !category.isFinishing()) {
            // A pageIndex of 0 means nothing is on screen yet, so the whole-page view shows the
            // failure; a later page fails in the footer and also shows a long toast.
            if (category.pageIndex == 0) {
                category.listView.getLoadingView().setState(LoadState.FAILED);
                category.listView.getLoadingView().setRetryListener(new ErrorRetryClickListener(this));
            } else {
                category.contentListView.getFooterView().setState(FooterState.LoadFailed);
                category.contentListView.getFooterView().setRetryListener(new LoadingRetryListener(this));
                Toast.makeText(category, R.string.load_failed, 1).show();
            }
        }
    }
}
