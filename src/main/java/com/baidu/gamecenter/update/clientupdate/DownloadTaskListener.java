/*
 * Listens to the shared DownloadManager for one download id and reflects what happens to that
 * download in ShowClientUpdateDialogActivity. Progress callbacks rewrite the dialog's message
 * text. A failed state shows a toast, removes the task, deletes the partial file and returns the
 * dialog to its prompt. A finished state saves the path with the version code, dismisses the
 * dialog through the activity's handler and starts installation. The activity's
 * registerDownloadListeners adds this listener, and both terminal branches remove it again through
 * unregisterDownloadListeners.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.text.TextUtils;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadStateChangeListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;

class DownloadTaskListener implements DownloadListener, DownloadStateChangeListener {

	final ShowClientUpdateDialogActivity activity;
	int progress;
	String progressFormat;
	/**
	 * Fixed when the listener is built; registerDownloadListeners reuses an existing instance, so
	 * this only changes after unregisterDownloadListeners clears it.
	 */
	long downloadId;

	public DownloadTaskListener(ShowClientUpdateDialogActivity activity, long downloadId) {
		this.activity = activity;
		progress = 0;
		progressFormat = activity.resources.getString(R.string.baidu_game_downloading_progress);
		this.downloadId = downloadId;
	}

	@Override
	public void onDownloadProgress(long downloadIdIn, int percent) {
		// Callbacks carry a download id, and only the one this listener was created for is
		// handled.
		if (downloadId == downloadIdIn) {
			progress = percent;
			// The percent is the format argument and a literal percent sign is appended
			// afterwards, so a value of 42 gives the formatted text followed by "%".
			String format = String.format(progressFormat, progress) + "%";
			activity.messageText.setText(format);
		}
	}

	@Override
	public void onDownloadStateChanged(long downloadIdIn, DownloadRecord info) {
		if (downloadId == downloadIdIn && info != null) {
			if (info.getState() == DownloadState.FAILED) {
				UpdateUtils.showToast(activity.resources.getString(R.string.baidu_game_downloading_fail), activity);
				// The task is removed before its record is read back to find the partial file's
				// path.
				DownloadManager.getInstance(activity.getApplicationContext()).remove(new long[] {downloadId});
				DownloadRecord record = DownloadManager.getInstance(activity.getApplicationContext())
						.getRecord(downloadIdIn);
				String path = record.getFilePath();
				// With no recorded path, the file is deleted at the location UpdateUtils derives
				// from the app info's name and version code.
				if (TextUtils.isEmpty(path)) {
					UpdateUtils.deleteDownloadedApk(activity.downloadInfo, activity.getApplicationContext());
				} else {
					UpdateUtils.deleteFile(path);
				}
				activity.unregisterDownloadListeners();
				activity.resetUpdateDialog();
			} else if (info.getState() == DownloadState.FINISH) {
				activity.downloadedPath = DownloadManager.getInstance(activity).getRecord(
						downloadIdIn).getFilePath();
				activity.downloadFinished = true;
				activity.unregisterDownloadListeners();
				// Saving the path together with the version code lets a later update click install
				// this file instead of downloading it again.
				PrefUtils.saveDownloadInfo(activity, activity.downloadedPath, activity.versionCode);
				// Dismissal goes through DismissDialogRunnable on the activity's handler, so the
				// showing flag is restored before dismiss is called.
				activity.dismissHandler.post(new DismissDialogRunnable(this));
				NetworkUtils.reportDownloadFinished(activity.getApplicationContext(),
						activity.downloadedPath, true);
				AppUtils.installFromPath(activity.getApplicationContext(), activity.downloadedPath);
			}
		}
	}

}
