/*
 * Full-page retry: shows the loading view again and requests the same page, since pageIndex stays
 * unchanged after failure.
 */
package com.baidu.gamecenter.fragments.xlistview;

import android.view.View;

import com.baidu.gamecenter.ui.LoadState;

class RetryPageClickListener implements View.OnClickListener {
	final LoadResultHandler owner;

	RetryPageClickListener(LoadResultHandler owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.fragment.multiColListView.getLoadingView().setState(LoadState.LOADING);
		owner.fragment.startLoading();
	}
}
