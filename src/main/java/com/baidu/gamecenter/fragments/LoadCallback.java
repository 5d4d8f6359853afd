/*
 * Handles network page results for a TopicsListFragment. On success it appends the page, advances
 * pageIndex, and sets the footer according to whether more pages exist. On failure it shows a
 * full-screen retry when the list is empty, or a footer retry and a toast otherwise. Both paths
 * clear the fragment's loading flag so initListView can run again; cancelled requests and detached
 * fragments return before that.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.DetailListRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;

class LoadCallback implements RequestListener {
    final TopicsListFragment fragment;
    
    LoadCallback(TopicsListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSuccess(BaseRequest request) {
        if (request.isCancelled() || !fragment.isAdded()) {
            return;
        }
        
        final DetailListRequest loader = (DetailListRequest) request;
        // Page 0 from the network replaces rows shown earlier, such as those from the cached first
        // page.
        if (!fragment.listAdapter.isEmpty() && fragment.pageIndex == 0) {
            fragment.listAdapter.clearItems();
        }
        fragment.showTopics(request);
        // Incremented after the rows are shown, so the next initListView asks for the following
        // page.
        fragment.pageIndex++;
        if (!loader.hasMore()) {
            fragment.xListView.hideFooter();
        } else {
            fragment.xListView.getFooterView().setState(FooterState.Loading);
            fragment.xListView.getFooterView().setRetryListener((View.OnClickListener) null);
        }
        fragment.multiColListView.getLoadingView().setState(
                LoadState.IDLE);
        fragment.xListView.setTitleBar(fragment.titleBar);
        fragment.loading = false;
    }
    
    @Override
    public void onFailure(BaseRequest request, int errCode) {
        if (request.isCancelled() || !fragment.isAdded()) {
            return;
        }
        
        // With no rows at all, the failure uses the full-screen loading view; otherwise it uses
        // the footer.
        if (fragment.createAdapter().getCount() == 0) {
            fragment.multiColListView.getLoadingView().setState(
                LoadState.FAILED);
            fragment.multiColListView.getLoadingView().setRetryListener(
                new LoadingRetryClickListener(this));
        } else {
            fragment.xListView.getFooterView().setState(FooterState.LoadFailed);
            fragment.xListView.getFooterView().setRetryListener(
                new ListLoadingRetryClickListener(this));
            if (fragment.isAdded()) {
                Toast.makeText(fragment.getActivity(),
                    R.string.discuss_load_fail_toast, Toast.LENGTH_LONG).show();
            }
        }
        fragment.loading = false;
    }
}
