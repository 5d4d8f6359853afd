/*
 * Button handler for the download-error state: it opens the download manager screen from the
 * application context. Unlike the downloading-state handler, it leaves the dialog open and records
 * no event.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.DownloadManagerActivity;

class GoToDownloadsClickListener implements OnClickListener {
	final GiftManager manager;

	GoToDownloadsClickListener(GiftManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.manager.context,
				DownloadManagerActivity.class);
		intent.setPackage(this.manager.context.getPackageName());
		intent.addFlags(268435456);
		this.manager.context.startActivity(intent);
	}
}
