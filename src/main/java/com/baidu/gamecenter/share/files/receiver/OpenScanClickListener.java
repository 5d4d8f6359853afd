package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.view.View;

class OpenScanClickListener implements View.OnClickListener {

	final ActivityShareFileConnectSender activity;

	OpenScanClickListener(ActivityShareFileConnectSender activity) {
		this.activity = activity;
	}

	/**
	 * Opens the scan page, calls resetFirstStart, then finishes this activity so Back does not return
	 * to it.
	 */
	@Override
	public void onClick(View v) {
		Intent openScanPage = new Intent(activity,
				ActivityShareFileScanSender.class);
		activity.startActivity(openScanPage);
		activity.resetFirstStart();
		activity.finish();
	}

}
