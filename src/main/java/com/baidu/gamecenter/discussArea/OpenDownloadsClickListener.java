/*
 * Button handler for the downloading state: it opens the download manager screen with an intent
 * limited to this package. It then cancels the code dialog and drops the manager's reference to
 * it, so state and progress events stop updating that dialog. Finally it records a statistic
 * event.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.DownloadManagerActivity;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class OpenDownloadsClickListener implements OnClickListener {
	final GiftManager manager;

	OpenDownloadsClickListener(GiftManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.manager.context,
				DownloadManagerActivity.class);
		intent.setPackage(this.manager.context.getPackageName());
		intent.addFlags(268435456);
		this.manager.context.startActivity(intent);
		if (this.manager.giftDetailDialog != null) {
			this.manager.giftDetailDialog.cancel();
			this.manager.giftDetailDialog = null;
		}
		StatisticProcessor.addEvent(this.manager.context, "011725");
	}
}
