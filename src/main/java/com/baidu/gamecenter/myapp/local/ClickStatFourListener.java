/*
 * Popup menu item that opens the app's detail web page. It gives press feedback and queues
 * dismissal of the adapter's popup. It then builds the detail URL from the package name and
 * installed version code, opens it, and logs a statistic keyed by the app.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

class ClickStatFourListener implements View.OnClickListener {
	final AppListAdapter host;
	final View view;
	final AppItem app;

	ClickStatFourListener(AppListAdapter host, View view, AppItem app) {
		this.host = host;
		this.view = view;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		v.setPressed(true);
		v.invalidate();

		// Posted, not called directly, so the popup closes only after this click handler has
		// returned.
		view.post(new DismissPopupFour(this));
		StringBuilder stringBuilder = new StringBuilder(512);
		stringBuilder.append(UrlConfig
				.getInstance(host.context).getAppDetailUrl());
		stringBuilder.append("&pname=");
		stringBuilder.append(app.getPackageName());
		stringBuilder.append("&pversion=");
		stringBuilder.append(app.versionCode);
		AppUtils.openWebPageDefault(host.context, stringBuilder.toString(),
				"cinstalled");
		StatisticProcessor.addEventValue(host.context,
				"011514", app.getKey());
	}
}
