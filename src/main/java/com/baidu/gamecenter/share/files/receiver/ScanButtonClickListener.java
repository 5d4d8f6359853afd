package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.view.View;

class ScanButtonClickListener implements View.OnClickListener {

	final ActivityShareFileConnectSender activity;

	ScanButtonClickListener(ActivityShareFileConnectSender activity) {
		this.activity = activity;
	}

	/**
	 * Same flow as the open-scan listener: start the scan page, call resetFirstStart, and finish this
	 * activity.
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
