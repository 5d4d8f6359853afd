/*
 * Runs a client self-update download. startUpdate either reuses a package that UpdateUtils reports
 * as already downloaded and valid, showing the update notification, or enqueues a new download
 * through DownloadManager. While a download runs, a DownloadStateListener and a connectivity
 * receiver are registered. The listener, the receiver and the retry task each hold this manager
 * and write its package-private fields (downloading, finished, apkPath) directly. cancelDownload,
 * the listener's failure and finish branches, and release all detach both hooks, so they stay
 * attached only while a download is in flight.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;

public final class ClientUpdateManager {

	Context context;
	AppInfo updateInfo;
	Bundle extras;
	/**
	 * -1 means nothing is enqueued; when enqueueDownload returns -1, startUpdate registers neither
	 * the listener nor the receiver.
	 */
	private long downloadId = -1;
	private DownloadStateListener downloadListener = null;
	/**
	 * downloading and finished together describe the current attempt. startUpdate sets true/false
	 * on enqueue, and cancel, failure and finish each leave downloading false and finished true.
	 */
	boolean downloading = false;
	boolean finished = false;
	private BroadcastReceiver networkReceiver;
	/**
	 * Lets unregisterNetworkReceiver return early when called again, for example once from the
	 * listener and again from release.
	 */
	private boolean receiverRegistered = false;
	boolean silentMode = false;
	String apkPath;
	Runnable retryTask;
	Handler handler;

	private static ClientUpdateManager instance = null;

	private ClientUpdateManager(Context context) {
		this.context = context.getApplicationContext();
		// Bound to the main looper, so anything posted through this handler runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		retryTask = new NetworkRetryTask(this);
		networkReceiver = new NetworkReceiver(this);
	}

	public static synchronized ClientUpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new ClientUpdateManager(context);
		}

		return instance;
	}

	private void registerDownloadListener(long id) {
		// An existing listener is kept as is and only re-added to DownloadManager.
		if (downloadListener == null) {
			downloadListener = new DownloadStateListener(this, id);
		}
		DownloadManager.getInstance(context).addListener(downloadListener);
	}

	/**
	 * Detaches the live instance's listener and receiver before dropping it, so the next
	 * getInstance builds a fresh manager with new hooks.
	 */
	public synchronized static void release() {
		if (instance != null) {
			instance.removeDownloadListener();
			instance.unregisterNetworkReceiver();
		}
		instance = null;
	}

	private void registerNetworkReceiver() {
		if (networkReceiver == null) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(networkReceiver, filter);
		receiverRegistered = true;
	}

	final void unregisterNetworkReceiver() {
		if (networkReceiver == null || !receiverRegistered) {
			return;
		}
		try {
			// unregisterReceiver throws if the receiver is not registered; the exception is caught
			// here and receiverRegistered then stays true.
			context.unregisterReceiver(networkReceiver);
			receiverRegistered = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void removeDownloadListener() {
		if (downloadListener != null) {
			DownloadManager.getInstance(context).removeListener(
					downloadListener);
			downloadListener = null;
		}
	}

	public void cancelDownload() {
		// Returns early when nothing is downloading or the attempt already ended, so repeated
		// cancels do nothing.
		if (!downloading || finished) {
			return;
		}
		removeDownloadListener();
		DownloadManager.getInstance(context)
				.remove(new long[] { downloadId });
		if (finished) {
			PrefUtils.saveUpdateInfo(context, apkPath,
					String.valueOf(updateInfo.getVersionCode()));

		} else {
			// The partly written package is deleted, and apkPath is cleared even if delete throws.
			if (!TextUtils.isEmpty(apkPath)) {
				try {
					new File(apkPath).delete();
				} catch (Exception e) {
				} finally {
					apkPath = null;
				}
			}
		}
		downloading = false;
		finished = true;
		unregisterNetworkReceiver();
	}

	public void startUpdate(AppInfo info, boolean silent, Bundle extras) {
		silentMode = silent;
		updateInfo = info;
		this.extras = extras;
		// The version code is passed as a string, so a valid earlier download of this same version
		// skips a new download.
		if (UpdateUtils.isDownloadedApkValid(context, String.valueOf(updateInfo.getVersionCode()))) {
			UpdateUtils.showUpdateNotification(context, silentMode, this.extras);
		} else {
			downloadId = UpdateUtils.enqueueDownload(info, context);
			if (downloadId != -1) {
				registerDownloadListener(downloadId);
				registerNetworkReceiver();
				downloading = true;
				finished = false;
			}
		}
	}

}
