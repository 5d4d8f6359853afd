/*
 * Click handler that asks the fragment's detail rows layout to toggle its content, passing the
 * fragment's scroll view along.
 */
package com.baidu.gamecenter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	ActionClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.detailRowsLayout.toggleContent(fragment.scrollView);
	}
	
}
