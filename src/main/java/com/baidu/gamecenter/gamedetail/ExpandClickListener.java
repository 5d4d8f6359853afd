package com.baidu.gamecenter.gamedetail;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final GameDetailLoadListener host;

	ExpandClickListener(GameDetailLoadListener listener) {
		host = listener;
	}

	@SuppressWarnings("javadoc")
	@Override
	public void onClick(View v) {
		// Swaps the placeholder for the loading bar before the detail request restarts.
		host.detail.loadingBar.setVisibility(View.VISIBLE);
		host.detail.contentPlaceholder.setVisibility(View.GONE);
		host.detail.startDetailRequest();
	}
}
