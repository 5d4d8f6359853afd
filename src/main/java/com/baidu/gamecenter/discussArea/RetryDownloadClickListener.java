/*
 * Button handler for the paused state: it clears the failure flag and marks the item as
 * downloading before queuing it with AppManager. The item therefore already reads as downloading
 * when it is queued. It then records a statistic event.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class RetryDownloadClickListener implements OnClickListener {
	final AppItem app;
	final GiftManager manager;

	RetryDownloadClickListener(GiftManager manager, AppItem app) {
		this.manager = manager;
		this.app = app;
	}

	@Override
	public void onClick(View view) {
		app.setDownloadFailed(false);
		app.setState(DownloadState.DOWNLOADING);
		AppManager.getInstance(this.manager.context).queueDownload(app);
		StatisticProcessor.addEvent(this.manager.context,
				"011726");
	}
}
