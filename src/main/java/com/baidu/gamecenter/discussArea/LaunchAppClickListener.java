/*
 * Button handler for the installed state: it launches the game by package name and closes the code
 * dialog. It also clears the manager's reference to the dialog, so later state and progress events
 * skip it. Finally it records a statistic event.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class LaunchAppClickListener implements OnClickListener {
	final AppItem app;
	final GiftManager manager;

	LaunchAppClickListener(GiftManager manager, AppItem app) {
		this.manager = manager;
		this.app = app;
	}

	@Override
	public void onClick(View view) {
		AppUtils.launchApp(this.manager.context, this.app.getPackageName());
		if (this.manager.giftDetailDialog != null) {
			this.manager.giftDetailDialog.cancel();
			this.manager.giftDetailDialog = null;
		}
		StatisticProcessor.addEvent(this.manager.context,
				"011721");
	}
}
