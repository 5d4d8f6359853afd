/*
 * Tapping the row's info text opens the app's detail page in a mode picked by whether the app has
 * a type label. It then logs a statistic keyed by package name, chosen by the adapter's tab type.
 */
package com.baidu.gamecenter.myapp.local;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

class ShareClickListener implements View.OnClickListener {
	final MyGamesAdapter host;
	final AppItem app;

	ShareClickListener(MyGamesAdapter host, AppItem app) {
		this.host = host;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		// Unlike openAppDetail, this URL carries no app name; the version is the new code when an
		// update is pending.
		StringBuilder stringBuilder = new StringBuilder(512);
		stringBuilder.append(UrlConfig
				.getInstance(host.context).getAppDetailUrl());
		stringBuilder.append("&pname=");
		stringBuilder.append(app.getPackageName());
		stringBuilder.append("&pversion=");
		if (app.isUpdate()) {
			stringBuilder.append(app.newVersionCode);
		} else {
			stringBuilder.append(app.versionCode);
		}
		// An empty type label selects open type 1 and any other label type 2. This is the same
		// test bindView uses to choose this text's label.
		int openType = TextUtils.isEmpty(app.getAppTypeLabel()) ? 1 : 2;
		AppUtils.openWebPage(host.context, stringBuilder.toString(),
				"clocal", openType);
		if (host.tabType == 0) {
			StatisticProcessor.addEventValue(host.context,
					"017323", app.getPackageName());
		} else if (host.tabType == 1) {
			StatisticProcessor.addEventValue(host.context,
					"0111103", app.getPackageName());
		}
	}
}
