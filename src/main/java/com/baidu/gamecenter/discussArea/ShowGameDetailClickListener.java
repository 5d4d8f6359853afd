/*
 * Button handler for the not-yet-downloaded state when a package name exists. It converts the
 * AppInfo to an app item and passes it to DownloadUtil.startUpdate. It then makes that item the
 * manager's currentApp, so later state and progress events for it update the dialog button.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.AppItem;

class ShowGameDetailClickListener implements OnClickListener {
	final AppInfo gift;

	final GiftManager manager;

	ShowGameDetailClickListener(GiftManager manager, AppInfo gift) {
		this.manager = manager;
		this.gift = gift;
	}

	@Override
	public void onClick(View view) {
		if (gift != null) {
			AppItem app = gift.toMyApp();
			DownloadUtil.startUpdate(this.manager.context, app);
			this.manager.currentApp = app;
		}
	}
}
