/*
 * Handles messages for the download-manager screen. Message 0 opens the receive history and
 * finishes the current screen so Back does not return to it. Any other code is ignored.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.gamecenter.share.files.history.ActivityReceiveHistory;

class HistoryHandler extends Handler {

	final ActivityShareFileDownloadManager activity;

	HistoryHandler(ActivityShareFileDownloadManager activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Intent historyIntent = new Intent(activity,
					ActivityReceiveHistory.class);
			activity.startActivity(historyIntent);
			activity.finish();
		}
	}
}
