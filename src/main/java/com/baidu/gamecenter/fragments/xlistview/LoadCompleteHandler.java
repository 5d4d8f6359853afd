/*
 * Applies cached first-page data, but only while the adapter is still empty, so cache never
 * overwrites network results already shown.
 */
package com.baidu.gamecenter.fragments.xlistview;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestCallback;
import com.baidu.gamecenter.ui.LoadState;

class LoadCompleteHandler implements RequestCallback {
	final AppXListTabFragment fragment;

	LoadCompleteHandler(AppXListTabFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onFinished(BaseRequest request) {
		if(request.isCancelled() || !fragment.isAdded()) {
			return;
		}
		if(fragment.adapter.isEmpty()) {
			fragment.applyResult(request);
			fragment.multiColListView.getLoadingView().setState(LoadState.IDLE);
		}
	} 
}
