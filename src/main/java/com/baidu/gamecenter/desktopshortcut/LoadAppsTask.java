/*
 * Background task that obtains the AppManager and RubbleAppManager singletons off the UI thread.
 * Back on the UI thread, it refreshes the host view and loads its data, unless the host has been
 * flagged detached in the meantime.
 */
package com.baidu.gamecenter.desktopshortcut;

import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.util.AsyncTaskBase;

// 在后台初始化 AppManager 和 RubbleAppManager 的异步任务
class LoadAppsTask extends AsyncTaskBase<Void, Void, Void> {
	final ScrapeCardView host;

	LoadAppsTask(ScrapeCardView host) {
		this.host = host;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only the side effect of the getInstance calls is wanted here; the returned instances are
		// dropped and the task yields null.
		AppManager.getInstance(host.context);
		RubbleAppManager.getInstance(host.context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (!host.detached) {
			// 刷新区域
			host.refresh();
			host.loadData();
		}
	}
}
