/*
 * Stand-in for the process-monitor SDK's com.baidu.android.procmo.ProcessMonitor, whose native
 * watcher opened a feedback page (url, in the given browser component) once the app was
 * uninstalled. No process outlives the app here, so start() only records what would be opened,
 * in the SDK's own preferences, and says whether it did.
 */
package com.baidu.android.procmo;

import android.content.Context;

public class ProcessMonitor {

	private final Context context;
	private final String appId;
	private final String url;
	private final String component;
	private final int flags;

	public ProcessMonitor(Context context, String appId, String url, String component, int flags) {
		this.context = context;
		this.appId = appId;
		this.url = url;
		this.component = component;
		this.flags = flags;
	}

	public boolean start() {
		if (appId == null || url == null) {
			return false;
		}
		return context.getSharedPreferences("com.baidu.procmo", Context.MODE_PRIVATE).edit()
				.putString("app_id", appId).putString("url", url)
				.putString("component", component).putInt("flags", flags).commit();
	}
}
