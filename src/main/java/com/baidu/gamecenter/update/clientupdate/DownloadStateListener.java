/*
 * Listens to DownloadManager state changes for one download id and writes the outcome into the
 * owning ClientUpdateManager. On failure it removes the download and its file. On finish it stores
 * the package path and version in preferences, marks the package downloaded and shows the update
 * notification. Both of these outcomes detach the listener and the connectivity receiver. Events
 * for other ids, or with a null record, are ignored.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.text.TextUtils;

import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;

class DownloadStateListener implements DownloadStateChangeListener {
	final ClientUpdateManager manager;
	long downloadId;

	public DownloadStateListener(ClientUpdateManager manager, long downloadId) {
		this.manager = manager;
		this.downloadId = downloadId;
	}

	@Override
	public void onDownloadStateChanged(long id, DownloadRecord record) {
		if (downloadId != id || record == null) {
			return;
		}
		if (record.getState() == DownloadState.FAILED) {
			manager.downloading = false;
			manager.finished = true;
			DownloadManager.getInstance(manager.context).remove(
					new long[] { downloadId });
			String path = record.getFilePath();
			// With no path in the record, deletion falls back to UpdateUtils finding the package
			// from the update info.
			if (TextUtils.isEmpty(path)) {
				UpdateUtils.deleteDownloadedApk(
						manager.updateInfo, manager.context);
			} else {
				UpdateUtils.deleteFile(path);
			}
			manager.removeDownloadListener();
			manager.unregisterNetworkReceiver();
		} else if (record.getState() == DownloadState.FINISH) {
			manager.downloading = false;
			// The path is read again from DownloadManager's stored record for this id, not from
			// the record passed in.
			manager.apkPath = DownloadManager.getInstance(
					manager.context).getRecord(id).getFilePath();
			manager.finished = true;
			manager.removeDownloadListener();
			manager.unregisterNetworkReceiver();
			PrefUtils.saveUpdateInfo(manager.context,
					manager.apkPath,
					String.valueOf(manager.updateInfo.getVersionCode()));
			NetworkUtils.markApkDownloaded(manager.context,
					manager.apkPath, true);
			UpdateUtils.showUpdateNotification(
					manager.context, manager.silentMode, manager.extras);
		} else if (record.getState() == DownloadState.DOWNLOADING) {
			// Only downloading is set here; finished and apkPath are left unchanged.
			manager.downloading = true;
		}
	}
}
