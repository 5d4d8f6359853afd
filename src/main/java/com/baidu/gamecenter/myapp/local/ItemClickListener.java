/*
 * Launches the AppItem stored as the clicked view's tag through the adapter; views with no tag are
 * ignored.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class ItemClickListener implements View.OnClickListener {
	final LocalAppAdapter host;

	ItemClickListener(LocalAppAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			host.launchApp((AppItem) v.getTag());
		}
	}
}
