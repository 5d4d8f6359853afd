/*
 * Logs a statistic keyed by the app each time the adapter's popup window is dismissed, whether by
 * a menu item or by any other dismissal.
 */
package com.baidu.gamecenter.myapp.local;

import android.widget.PopupWindow;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DismissStatListener implements PopupWindow.OnDismissListener {
	final AppListAdapter host;
	final AppItem app;

	DismissStatListener(AppListAdapter host, AppItem app) {
		this.host = host;
		this.app = app;
	}

	@Override
	public void onDismiss() {
		StatisticProcessor.addEventValue(host.context, "011509",
				app.getKey());
	}
}
