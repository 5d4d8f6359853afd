/*
 * Click handler for one scraped app card. On click it opens that app's content through AppUtils
 * with the back-to-home action, then logs a statistics event. Both calls use the host card view's
 * context.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

// 点击后打开对应应用的内容页，并记录统计事件
class BackToHomeClickListener implements View.OnClickListener {

	final ScrapeCardView host;

	final RubbleAppInfo info;

	BackToHomeClickListener(ScrapeCardView host, RubbleAppInfo info) {
		this.host = host;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The app record is converted to an AppInfo on every click, so a versionCode that does not
		// parse makes this click throw before the event is logged.
		AppUtils.openAppContentWithAction(host.context, info.toDownloadItem(),
				"ACTION_BACK_TO_HOME");
		StatisticProcessor.addEvent(host.context, "012211");
	}
}
