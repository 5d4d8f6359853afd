/*
 * Button handler on the download-manager screen that calls the activity's showConfirmDialog with
 * 1; the secondary listener passes 0.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
	
	final ActivityShareFileDownloadManager activity;

	PrimaryActionClickListener(ActivityShareFileDownloadManager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showConfirmDialog(1);
	}
}
