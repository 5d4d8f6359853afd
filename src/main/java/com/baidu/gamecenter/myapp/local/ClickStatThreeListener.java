/*
 * Popup menu item that gives press feedback, logs a statistic keyed by the app, queues dismissal
 * of the adapter's popup and opens the system settings screen for the package.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ClickStatThreeListener implements View.OnClickListener {
	final AppListAdapter host;
	final AppItem app;
	final View view;

	ClickStatThreeListener(AppListAdapter host, AppItem app, View view) {
		this.host = host;
		this.app = app;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		v.setPressed(true);
		v.invalidate();
		StatisticProcessor.addEventValue(host.context, "011512",
				app.getKey());
		view.post(new DismissPopupThree(this));
		AppUtils.openAppSettings(host.context, app.getPackageName());
	}
}
