package com.baidu.gamecenter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	ExpandClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Swaps the error view for the placeholder, then restarts the detail request.
		fragment.placeholderView.setVisibility(View.VISIBLE);
		fragment.errorView.setVisibility(View.GONE);
		fragment.activity.startDetailRequest();
	}
	
}
