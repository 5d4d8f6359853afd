/*
 * Broadcast receiver behind a download notification. It cancels that notification, then requeues
 * either every waiting app or only the app named by the notification_top_download extra. Both
 * paths cancel items already downloading but paused or finished. They then reset eligible items
 * and put them in the silent download map, notify status DOWNLOADING, and store them in the
 * waiting list. Apps whose local and server signature digests differ are counted for a toast.
 * Requeueing runs only when checkNetworkAndWarn returns true, and ends with processSilentQueue.
 */
package com.baidu.gamecenter.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.myapp.db.WaitingListStore;
import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class NotificationDownloadReceiver extends BroadcastReceiver 
{
	/**
	 * Refilled from AppManager on every onReceive, keyed by item key; it identifies items that are
	 * already downloading.
	 */
	private Map downloadingAppsById = null;
	private AppManager appManager = null;
	private Context context = null;
	/**
	 * Null or empty after onReceive selects resumeAllDownloads; otherwise it holds the single item
	 * key to resume.
	 */
	private String topDownloadId = null;

	private void resumeAllDownloads()
	{
		if (DownloadUtil.checkNetworkAndWarn(context))
		{
			ArrayList canceled = new ArrayList();
			Collection resumeDownloads = new ArrayList();

			for (Iterator it = AppManager.getInstance(context).getWaitingItems().values().iterator(); it.hasNext(); ) {
				AppItem appItem = (AppItem)it.next();
				// Items not downloading become resume candidates; downloading items are cancelled
				// only when paused or finished, and are otherwise left running.
				if (!downloadingAppsById.containsKey(appItem.getKey()))
				{
					resumeDownloads.add(appItem);
				} else 
				{
					if ((appItem.pausedDownload) || (appItem.isFinished())) {
						canceled.add(appItem);
					}
				}
			}
			AppManager.getInstance(context).cancelDownloads(canceled, true);
			int signChangeApps = 0;
			ArrayList newDownloads = new ArrayList();
			for (Iterator it = resumeDownloads.iterator(); it.hasNext(); ) {
				AppItem appItem = (AppItem)it.next();
				// Only items whose update has not started and that are not being installed get
				// reset to priority 1, appId 5, progress 0, unpaused.
				if (appItem.isUpdateNotStarted()) {
					if (!appItem.isInstallRunning()) {
						appItem.priority = 1;
						appItem.appId = 5;
						appItem.progress = 0;
						appItem.paused = false;
						appManager.getSilentDownloads().put(appItem.getKey(), appItem);

						newDownloads.add(appItem);

						// The counter rises only when both digests are non-empty and unequal;
						// local "a" with server "b" counts, while an empty server digest does not.
						boolean signChanged = (TextUtils.isEmpty(appItem.getSignMd5(context))) || (TextUtils.isEmpty(appItem.serverSignMd5)) || (appItem.getSignMd5(context).equals(appItem.serverSignMd5));
						if (!signChanged) {
							signChangeApps++;
						}
						AppManager.getInstance(context).notifyStatusChanged(appItem.getKey(), DownloadState.DOWNLOADING);
					}
				}
			}

			// Toasts only when some app counted and notifications are enabled; the count fills the
			// message and 1 is Toast.LENGTH_LONG.
			if ((signChangeApps > 0) && (PrefUtils.isNotifyEnabled(context))) {
				Toast.makeText(context, context.getResources().getString(R.string.app_sign_changed_manually_update, new Object[] { Integer.valueOf(signChangeApps) }), 1).show();
			}
			WaitingListStore.getInstance(context).insertAll(newDownloads);

			// One event is saved for more than one requeued item, another for zero or one.
			if (newDownloads.size() > 1) {
				StatisticProcessor.saveEvent(context, "013243");
			} else {
				StatisticProcessor.saveEvent(context, "013242");
			}
			AppManager.getInstance(context).processSilentQueue();
		}
	}

	private void resumeTopDownload() {
		StatisticProcessor.saveEvent(context, "013246");
		if (DownloadUtil.checkNetworkAndWarn(context))
		{
			AppItem appItem = this.appManager.getItemStore().getByKey(topDownloadId);
			ArrayList canceled = new ArrayList();
			// An item already downloading is cancelled if paused or finished and, in every case,
			// set to null so the requeue below is skipped.
			if (this.downloadingAppsById.containsKey(topDownloadId)) {
				if ((appItem.pausedDownload) || (appItem.isFinished())) {
					canceled.add(appItem);
				}
				appItem = null;
			}
			AppManager.getInstance(context).cancelDownloads(canceled, true);
			if (appItem != null) {
				int signChangeApps = 0;
				if (appItem.isUpdateNotStarted()) {
					if (!appItem.isInstallRunning()) {
						appItem.priority = 1;
						appItem.appId = 5;
						appItem.progress = 0;
						appItem.paused = false;
						this.appManager.getSilentDownloads().put(topDownloadId, appItem);
						boolean signChanged = (TextUtils.isEmpty(appItem.getSignMd5(context))) || (TextUtils.isEmpty(appItem.serverSignMd5)) || (appItem.getSignMd5(context).equals(appItem.serverSignMd5));
						if (!signChanged) {
							signChangeApps++;
						}
						AppManager.getInstance(context).notifyStatusChanged(topDownloadId, DownloadState.DOWNLOADING);
					}
				}

				if ((signChangeApps > 0) && (PrefUtils.isNotifyEnabled(context))) {
					Toast.makeText(context, context.getResources().getString(R.string.app_sign_changed_manually_update, new Object[] { Integer.valueOf(signChangeApps) }), 1).show();
				}
				// Single insert here, where the all-items path uses insertAll.
				WaitingListStore.getInstance(context).insertWaitingApp(appItem);
			}
			// Runs even when nothing was requeued, so the silent queue is processed on every
			// resume with network.
			AppManager.getInstance(context).processSilentQueue();
		}
	}

	public void onReceive(Context context, Intent intent)
	{
		this.context = context.getApplicationContext();
		// "notification" is the NOTIFICATION_SERVICE name, so this returns the
		// NotificationManager.
		NotificationManager manager = (NotificationManager)this.context.getSystemService("notification");

		// The tapped notification is cleared before any resume work, including when the network
		// check later fails.
		manager.cancel(PushNotificationIds.notificationId(3));
		this.appManager = AppManager.getInstance(this.context);
		this.downloadingAppsById = this.appManager.getDownloadingItems();

		this.topDownloadId = intent.getStringExtra("notification_top_download");
		if (TextUtils.isEmpty(this.topDownloadId))
			resumeAllDownloads();
		else
			resumeTopDownload();
	}
}
