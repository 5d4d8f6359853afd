package com.baidu.gamecenter;

import android.view.View;
import android.widget.ImageView;

class InfoLayoutToggleClickListener implements View.OnClickListener {

	final AppContentFragmentAppInfo fragment;
	
	InfoLayoutToggleClickListener(AppContentFragmentAppInfo fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Does nothing until gameDetail is loaded; notice texts are refreshed after the icon click
		// is handled.
		if (fragment.gameDetail != null) {
			fragment.infoLayout.toggleExpanded((ImageView) fragment.rootView
					.findViewById(R.id.icon));
			fragment.updateNoticeTexts();
		}
	}
	
}
