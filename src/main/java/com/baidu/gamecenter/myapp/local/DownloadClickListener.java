/*
 * Forwards a tap on a row's menu area to that row's download button. It then sets the adapter's
 * sort key as the button's source, which happens after the button's own click handling.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
	final MyGamesAdapter host;
	final ViewHolder holder;

	DownloadClickListener(MyGamesAdapter host, ViewHolder holder) {
		this.host = host;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.downloadButton.performClick();
		holder.downloadButton.setFrom(host.sortKey);
	}
}
