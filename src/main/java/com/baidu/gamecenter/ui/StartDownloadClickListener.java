/*
 * Starts a download when its button is tapped and clicks are enabled. Once DownloadUtil's network
 * check passes, the item is marked DOWNLOADING, queued with the shared AppManager and a statistics
 * event is logged; if the check fails, nothing changes.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * OnClickListener that triggers start download.
 */
class StartDownloadClickListener implements OnClickListener {

	final BtnDefaultDownload download;
	final Context context;
	final AppItem appItem;
	
	StartDownloadClickListener(BtnDefaultDownload view, Context context, AppItem appItem) {
		this.download = view;
		this.context = context;
		this.appItem = appItem;
	}

	@Override
	public void onClick(View v) {
		if (!download.isClickDisabled()) {
			if (DownloadUtil.checkNetworkAndWarn(context)) {
				// The state is set before queueing, so code reading the item sees DOWNLOADING from
				// the moment it enters the queue.
				appItem.setState(DownloadState.DOWNLOADING);
				AppManager.getInstance(context).queueDownload(appItem);
				StatisticProcessor.addEventValues(context,
						"013502", download.getStatisticTag(), download.from);
			}
		}
	}

}
