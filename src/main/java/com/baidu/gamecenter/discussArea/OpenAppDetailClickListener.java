/*
 * Button handler for the download-finished state: it starts installing the app from its downloaded
 * file path and leaves the code dialog open.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.AppUtils;

class OpenAppDetailClickListener implements OnClickListener {
	final GiftManager manager;
	final AppItem app;

	OpenAppDetailClickListener(GiftManager manager, AppItem app) {
		this.manager = manager;
		this.app = app;
	}

	@Override
	public void onClick(View view) {
		AppUtils.installDownloadedApp(this.manager.context, app.filePath,
				app);
	}
}
