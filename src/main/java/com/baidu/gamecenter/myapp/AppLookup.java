/*
 * Turns an app key into the AppItem whose display state matches the given source entries, or
 * returns null when nothing fits. Both public wrappers load one AppInfo into an AppMap under its
 * install-state string and pass that key to resolveAppForPackage. That method finds a matching
 * item in AppManager's item store, picks the AppInfo entry to compare against, and derives a
 * DownloadState from the item's appId code. The chosen item is changed in place: its url and state
 * are overwritten before it is returned.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.myapp.store.AppMap;
import com.baidu.gamecenter.util.AppUtils;

import java.util.ArrayList;

/**
 * 应用查找器
 */
public final class AppLookup {
	
	/**
	 * Shared across resolveApp calls; it holds one entry only for the length of a single call.
	 */
	private static AppMap store = new AppMap();
	
	/**
	 * 使用共享映射表查找某个状态对应的应用
	 */
	public static AppItem resolveApp(Context cx, AppInfo app) {
		store.put(app.getInstallState(), app);
		AppItem item = resolveAppForPackage(app.getInstallState(), cx, store);
		// Emptied so the next call does not see this call's entry.
		store.clear();
		return item;
	}
	
	/**
	 * 使用临时映射表查找某个状态对应的应用
	 */
	public static AppItem resolveNewApp(AppInfo app, Context cx) {
		// A fresh map for each call, so nothing is shared with resolveApp's map.
		AppMap tmpStore = new AppMap();
		tmpStore.put(app.getInstallState(), app);
		return resolveAppForPackage(app.getInstallState(), cx, tmpStore);
	}
	
	
	/**
	 * 在给定的源列表中查找某个状态对应的应用
	 */
	public static AppItem resolveAppForPackage(String stats, Context cx, AppMap src) {
		AppItem appItem = null;
		// Null keys and keys without "@" skip all lookup and return null.
		if(null != stats && stats.contains("@")){
		// 获取目标应用
			AppItem discretItem = AppManager.getInstance(cx).getItemStore().getByKey(stats);
			
			ArrayList<AppItem> items = new ArrayList<AppItem>();
			String pkg = AppUtils.extractPackageName(stats);
			int code = AppUtils.extractVersionCode(stats);
			// 查询的是当前应用自身
			if(pkg.equals(cx.getPackageName())){
				// The app's own package short-circuits lookup, and the self item is always
				// reported as INSTALLED.
				appItem = AppManager.getInstance(cx).getSelfItem();
				appItem.setState(DownloadState.INSTALLED);
				appItem.setPackageName(cx.getPackageName());
			}else {
				// 获取匹配的应用列表
				for(AppItem i : (ArrayList<AppItem>) AppManager.getInstance(cx).getItemStore().getAll()){
					if(i.getPackageName() != null && i.getPackageName().equals(pkg)){
						items.add(i);
					}
				}
				// With no item under the exact key, this falls back to an installed item of the
				// same package whose newVersionCode does not exceed the key's version. The loop
				// does not break, so the last match wins: with key version 10 and installed items
				// at newVersionCode 8 and 12, the one at 8 is chosen.
				if (discretItem == null) {
					if (items.size() == 0) {
						discretItem = null;
					} else {
						for (AppItem i : items) {
							if (AppManager.getInstance(cx).getInstalledItems().containsKey(i.getKey()) && code >= i.newVersionCode) {
								discretItem = i;
							}
						}
					}
				}
				// 设置最终有效的状态
				AppInfo target = src.getByKey(stats);
				// When the source has no entry for the key, the method returns null even if an
				// item was found.
				if (target != null) {
					if (discretItem != null) {
						AppInfo obj = null;
						// For an item with a pending update, the source entry for its new version
						// takes precedence over the entry for the requested key.
						if (discretItem.isUpdate() && (obj = src.getByKey(AppUtils.makeAppKey(discretItem.getPackageName(),
								discretItem.newVersionCode))) != null) {
							target = obj;
						}
						
						discretItem.url = target.getTj();
					}
					
					// 正在卸载应用时, 在源列表中按包名查找
					if (target == null && AppManager.getInstance(cx).getUninstallingItem() != null) {
						for (AppInfo i : (ArrayList<AppInfo>) src.getList()) {
							if (i.getPackageName().equals(pkg)) {
								target = i;
								break;
							}
						}
					}
					DownloadState status = DownloadState.WILLDOWNLOAD;
					// 在程序内部原有的应用列表中同样没有找到, 因此视为没有安装
					if (target != null) {
						if (discretItem != null) {
							// Only the listed appId codes get a computed state; any other code
							// yields WILLDOWNLOAD.
							switch (discretItem.appId) {
							case 1:
							case 2:
								if(discretItem.pausedDownload)
									status = DownloadState.PAUSED;
								else if(discretItem.isFinished())
									status = DownloadState.DOWNLOAD_ERROR;
								else if (discretItem.getState() == DownloadState.WAITINGDOWNLOAD) {
									status = DownloadState.WAITINGDOWNLOAD;
								} else
									status = DownloadState.DOWNLOADING;
								break;
							case 3:
								status = discretItem.isSilentInstalling() ? DownloadState.INSTALLING : DownloadState.DOWNLOAD_FINISH;
								break;
							case 7:
							case 9:
								status = DownloadState.INSTALLED;
								break;
							// Example with versionCode 3 and newVersionCode 5, neither downloading
							// nor complete: a target at version 5 gives UPDATE, 3 gives INSTALLED
							// and 4 gives WILLDOWNLOAD.
							case 5:
								if (discretItem.isSilentUpdate()) {
									status = DownloadState.UPDATE;
								} else if (discretItem.isDownloadComplete() && discretItem.newVersionCode == target.getVersionCode()) {
									if (discretItem.isPatchAvailable() && discretItem.getState() == DownloadState.PACKING)
										status = DownloadState.PACKING;
									else if (discretItem.isPatchAvailable()
											&& discretItem.getState() == DownloadState.PACKING_FAIL)
										status = DownloadState.WILLDOWNLOAD;
									else {
										status = discretItem.isSilentInstalling() ? DownloadState.INSTALLING : DownloadState.DOWNLOAD_FINISH;
									}
								} else if (discretItem.isUpdateDownloading() && discretItem.newVersionCode == target.getVersionCode()) {
									if (discretItem.pausedDownload) {
										status = DownloadState.PAUSED;
									} else if (discretItem.isFinished()) {
										status = DownloadState.DOWNLOAD_ERROR;
									} else {
										status = DownloadState.DOWNLOADING;
									}
								} else if (target.getVersionCode() > discretItem.versionCode
										&& (target.getVersionCode() == discretItem.newVersionCode)) {
									status = DownloadState.UPDATE;
								} else if (target.getVersionCode() == discretItem.versionCode) {
									status = DownloadState.INSTALLED;
								} else {
									status = DownloadState.WILLDOWNLOAD;
								}
								break;
							default:
								status = DownloadState.WILLDOWNLOAD;
								break;
							}
						}
					}
					// 再依照当前的状态, 重新计算显示状态
					if (discretItem != null) {
						// Writes the derived state back to the shared item, so later readers of
						// the item store see it too.
						discretItem.setState(status);
					}
					appItem = discretItem;
				}
			}
		}
		return appItem;
	}

}
