package com.baidu.gamecenter.gamedetail;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.ui.LoadState;

class ThreadDataListener implements RequestListener{
	final GameDetailFragmentAssit assist;
	
	ThreadDataListener(GameDetailFragmentAssit assist){
		this.assist = assist;
	}

	@Override
	public void onSuccess(BaseRequest request) {
		assist.xListView.setVisibility(View.VISIBLE);
		assist.multiColList.getLoadingView().setState(LoadState.IDLE);
		// New entries are appended to the existing list, not replacing it.
		assist.adapter.comments.addAll(assist.infoRequest.getItems());
		// Without a forum name all top entries are added. With one, only the first is added.
		if (assist.infoRequest.getServerItems().size() != 0) {
			if (TextUtils.isEmpty(assist.detail.tieba_name))
				assist.adapter.pinnedComments.addAll(assist.infoRequest.getServerItems());
			else
			    assist.adapter.pinnedComments.add(assist.infoRequest.getServerItems().get(0));
		}
		// Only the server rows carry a server time to sort and filter by.
		assist.sortAndFilter(assist.adapter.pinnedComments);
		// Without a forum name, pull-to-load is disabled and the empty view follows the adapter
		// count. Otherwise the discuss view is refreshed.
		if (TextUtils.isEmpty(assist.detail.tieba_name)) {
			assist.xListView.setPullLoadEnable(false);
			if (assist.adapter.getCount() == 0)
				assist.emptyView.setVisibility(View.VISIBLE);
			else
				assist.emptyView.setVisibility(View.GONE);
		} else {
			assist.requestBarData();
		}
		assist.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(BaseRequest request, int errorCode) {
		assist.multiColList.getLoadingView().setState(LoadState.FAILED);
		// Each failure installs a new retry listener on the loading view.
		assist.multiColList.getLoadingView().setRetryListener(new RetryClickListener(this));
		
	}
}
