/*
 * Pauses the bound app's download through the shared AppManager when the button is tapped, then
 * records a statistics event with the button's tag and from value; nothing happens while the
 * button reports clicks disabled.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

/**
 * OnClickListener that triggers pause download.
 */
class PauseDownloadClickListener implements OnClickListener {

	final BtnDefaultDownload download;
	final Context context;
	final AppItem appItem;
	
	PauseDownloadClickListener(BtnDefaultDownload view, Context context, AppItem appItem) {
		this.download = view;
		this.context = context;
		this.appItem = appItem;
	}

	@Override
	public void onClick(View v) {
		if (!download.isClickDisabled()) {
			AppManager.getInstance(context).pauseDownload(appItem, true);
			StatisticProcessor.addEventValues(context,
					"013503", download.getStatisticTag(), download.from);
		}
	}

}
