/*
 * Tapping the open button shows the app's detail page through the adapter. It then logs a
 * statistic keyed by package name, chosen by the adapter's tab type; tab types other than 0 and 1
 * log nothing.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class PrimaryClickListener implements View.OnClickListener {
	final MyGamesAdapter host;
	final AppItem app;

	PrimaryClickListener(MyGamesAdapter host, AppItem app) {
		this.host = host;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		host.openAppDetail(app);
		if (host.tabType == 0) {
			StatisticProcessor.addEventValue(host.context,
					"017321", app.getPackageName());
		} else if (host.tabType == 1) {
			StatisticProcessor.addEventValue(host.context,
					"0111101", app.getPackageName());
		}
	}
}
