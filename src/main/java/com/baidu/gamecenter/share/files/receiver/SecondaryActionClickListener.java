/*
 * Button handler on the download-manager screen that calls the activity's showConfirmDialog with
 * 0; the primary listener passes 1.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
	
	final ActivityShareFileDownloadManager activity;

	SecondaryActionClickListener(ActivityShareFileDownloadManager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showConfirmDialog(0);
	}

}
