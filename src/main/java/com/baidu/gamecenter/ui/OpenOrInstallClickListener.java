/*
 * Handles a tap on a download button whose app file is ready. Unless the button reports clicks
 * disabled, it either shows an install dialog or installs the downloaded file directly, then
 * records a statistics event with the button's statistic tag and its from value.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

/**
 * OnClickListener that triggers install of the downloaded app.
 */
class OpenOrInstallClickListener implements OnClickListener {
	final BtnDefaultDownload download;
	final AppItem appItem;
	final Context context;
	
	OpenOrInstallClickListener(BtnDefaultDownload view, AppItem appItem,
			Context context) {
		this.download = view;
		this.appItem = appItem;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (!download.isClickDisabled()) {
			// The dialog path is taken only for an update whose locally read signature MD5 and
			// server signature MD5 are both non-empty and differ; if either is empty, the file is
			// installed directly.
			if (appItem.isUpdate()
					&& !TextUtils.isEmpty(appItem.getSignMd5(context))
					&& !TextUtils.isEmpty(appItem.serverSignMd5)
					&& !appItem.getSignMd5(context).equals(appItem.serverSignMd5)) {
				AppUtils.showInstallDialog(v.getContext(), appItem);
			} else {
				AppUtils.installDownloadedApp(context, appItem.filePath, appItem);
			}
			StatisticProcessor.addEventValues(context,
					"013501", download.getStatisticTag(), download.from);
		}
	}
}
