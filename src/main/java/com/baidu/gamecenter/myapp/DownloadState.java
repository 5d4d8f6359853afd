/*
 * Display states that AppLookup derives for an app and stores on its AppItem.
 */
package com.baidu.gamecenter.myapp;

/**
 * 应用下载状态
 *
 */
public enum DownloadState {
	WILLDOWNLOAD,
	WAITINGDOWNLOAD,
	DOWNLOADING,
	PAUSED,
	RESUME,
	DOWNLOAD_FINISH,
	DOWNLOAD_ERROR,
	DELETE,
	INSTALLING,
	INSTALLED,
	UNINSTALLED,
	UPDATE,
	PACKING,
	PACKING_FAIL
}
