/*
 * Footer retry: shows the footer as loading again and requests the same page, since pageIndex was
 * not advanced on failure.
 */
package com.baidu.gamecenter.fragments.xlistview;

import android.view.View;

import com.baidu.gamecenter.ui.xlistview.FooterState;

class RetryFooterClickListener implements View.OnClickListener {
	final LoadResultHandler owner;

	RetryFooterClickListener(LoadResultHandler owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.fragment.xListView.getFooterView().setState(FooterState.Loading);
		owner.fragment.startLoading();
	}
}
