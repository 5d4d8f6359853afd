package com.baidu.gamecenter.share.files.sender;

import android.view.View;

/**
 * Toggles the app at a fixed position and passes the check image's parent view along.
 */
class AppItemClickListener2 implements View.OnClickListener {
	final AppSelectAdapter adapter;
	final int position;
	
	AppItemClickListener2(AppSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		this.adapter.owner.toggleSelection(position, (View)v.getParent());
	}
}
