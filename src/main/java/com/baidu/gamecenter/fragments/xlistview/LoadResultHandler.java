/*
 * Handles network results for AppXListTabFragment. Success merges the page, advances pageIndex and
 * sets the footer. Failure shows a retry state. Both paths clear the fragment's loading flag,
 * except when the request was cancelled or the fragment is detached.
 */
package com.baidu.gamecenter.fragments.xlistview;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RelateSearchRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.ui.xlistview.FooterState;

class LoadResultHandler implements RequestListener {
	final AppXListTabFragment fragment;

	LoadResultHandler(AppXListTabFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(BaseRequest request) {
		if(request.isCancelled() || !fragment.isAdded()){
			return;
		} 
		RelateSearchRequest loader = (RelateSearchRequest) request;
		// reloading the first page replaces what is already shown
		if(!fragment.adapter.isEmpty() && fragment.pageIndex == 0) {
			fragment.adapter.getAppList().clear();
		} 
		fragment.applyResult(request);

		fragment.pageIndex++;

		// Without more pages the footer is hidden, so onLoadMore's hasMore check stops further
		// requests.
		if(!loader.hasMore()) {
			fragment.xListView.hideFooter();
		} else {
			fragment.xListView.getFooterView().setState(FooterState.Loading);
			fragment.xListView.getFooterView().setRetryListener((View.OnClickListener) null);
		} 
		fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
		fragment.xListView.setTitleBar(fragment.titleBar);
		fragment.loading = false;
	}

	@Override
	public void onFailure(BaseRequest request, int msgId) {
		if(request.isCancelled() || !fragment.isAdded()){
			return;
		}
		// An empty list means the first page failed, so the full-page loading view shows the
		// error. Otherwise only the footer does.
		if(fragment.createAdapter().getCount() == 0){
			// under page error
			fragment.multiColListView.getLoadingView().setState(LoadState.FAILED);
			fragment.multiColListView.getLoadingView().setRetryListener(new RetryPageClickListener(this));
		} else {
			// under footer error
			fragment.xListView.getFooterView().setState(FooterState.LoadFailed);
			fragment.xListView.getFooterView().setRetryListener(new RetryFooterClickListener(this));
			if(fragment.isAdded()){
				Toast.makeText(fragment.getActivity(), R.string.discuss_load_fail_toast, Toast.LENGTH_LONG).show();
			}
		}
		fragment.loading = false;
	} 
}
