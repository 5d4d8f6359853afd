/*
 * Binds a header view for the app info fragment: hides the action bar and the latest-gift
 * container, clears the background and outer padding, and shows the header.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.fragments.downloadlist.ViewBinder;

class AppInfoHeaderBinder implements ViewBinder {

	final AppContentFragmentAppInfo fragment;
	
	AppInfoHeaderBinder(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void bind(View view, Object data) {
		
		view.findViewById(R.id.header_app_action_bar).setVisibility(View.GONE);
		view.setBackgroundDrawable(null);

		view.setPadding(0, 0, 0, 0);

		view.findViewById(R.id.header).setVisibility(View.VISIBLE);
		View infoLayout = view.findViewById(R.id.infoLayout);
		int padding = fragment.getResources().getDimensionPixelSize(
				R.dimen.action_bar_padding);
		// Left, top and right take the action bar padding; the bottom keeps its current value.
		infoLayout.setPadding(padding, padding, padding,
				infoLayout.getPaddingBottom());
		view.findViewById(R.id.latest_gift_container).setVisibility(View.GONE);
	}

}
