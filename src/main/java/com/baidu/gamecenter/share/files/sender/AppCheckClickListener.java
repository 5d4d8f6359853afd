/*
 * Click handler for one app row's check image: it asks the adapter's owning fragment to toggle the
 * selection at this position, passing the row view (the check image's parent).
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.View;

class AppCheckClickListener implements View.OnClickListener {
	final AppSelectAdapter adapter;
	final int position;
	
	AppCheckClickListener(AppSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		this.adapter.owner.toggleSelection(position, (View)v.getParent());
	}
}
