/*
 * Static helpers for the client update: queueing the APK download, locating and deleting
 * downloaded APKs, posting and cancelling the update notification, and installing an APK path
 * saved in PrefUtils. The saved download info is read as a two-element array of file path and
 * version code. Several helpers reset it to an empty path and "0" once the file is missing or is
 * not a valid APK. buildApkPath and deleteDownloadedApk both choose the file location by free
 * internal space.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.downloads.StorageUtils;
import com.baidu.gamecenter.push.PushNotificationIds;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;

public final class UpdateUtils {

	/**
	 * Returns -1 for null info or a non-HTTP URL; otherwise it returns the manager's id for the
	 * new download. Any earlier APK at the derived location for the same name and version is
	 * deleted first.
	 */
	public static long enqueueDownload(AppInfo info, Context context) {
		if (info == null
				|| !DownloadUtil.isHttpUrl(info.getDownloadUrl())) {
			return -1;
		}
		DownloadRecord record = new DownloadRecord();
		record.url = info.getDownloadUrl();
		record.visibility = 2;
		record.mimeType = "application/vnd.android.package-archive";
		// A short name of "Game" with version code 120 gives "Game_v120.apk".
		String fileName = info.getSname() + "_v" + String.valueOf(info.getVersionCode()) + ".apk";
		deleteDownloadedApk(info, context);
		if (!TextUtils.isEmpty(fileName)) {
			record.fileName = fileName;
			return DownloadManager.getInstance(context).enqueue(record);
		}
		return -1;
	}

	public static String buildApkPath(String appName, String versionCode, Context context) {
		return isInternalStorageLow(context) ? (appName + "_v" + versionCode + ".apk") : "file://"
				+ context.getApplicationContext().getFilesDir() + "/" + appName + "_v"
				+ versionCode + ".apk";
	}

	@TargetApi(16)
	public static void showUpdateNotification(Context context, boolean setAlarmManager, Bundle extra) {
		if (GameCenter.isInitialized()) {
			NotificationManager manager = (NotificationManager) (context
					.getSystemService(Context.NOTIFICATION_SERVICE));
			manager.cancel(PushNotificationIds.notificationId(5));
			String title = context.getResources().getString(
					R.string.no_found_upgrade_exception_title);
			String contentText = context.getResources().getString(
					R.string.no_found_upgrade_exception);
			Intent intent = new Intent(context, RecvHandleService.class);
			intent.setAction(" com.baidu.gamecenter.statistic.action");
			// A random content URI makes each intent distinct under Intent.filterEquals, so
			// PendingIntent.getService does not hand back an earlier matching PendingIntent with
			// old extras.
			intent.setData(Uri.parse("content://" + Math.random()));
			intent.putExtra(
					"statistic_key", "013224");
			intent.setPackage(context.getPackageName());
			PendingIntent deletePendingIntent = PendingIntent
					.getService(context, 0, intent, 0);
			Intent launchIntent = new Intent(context, SilentClientUpdateReceiver.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.addFlags(0x0020);
			launchIntent.setPackage(context.getPackageName());
			// FLAG_ONE_SHOT lets this PendingIntent be sent only once.
			PendingIntent launchPendingIntent = PendingIntent.getBroadcast(
					context, 0, launchIntent,
					PendingIntent.FLAG_ONE_SHOT);
			Notification notification = new Notification(R.drawable.notification_update_small,
					contentText, System.currentTimeMillis());
			notification.setLatestEventInfo(context, title, contentText,
					launchPendingIntent);
			notification.deleteIntent = deletePendingIntent;
			// Auto-cancel removes the notification when it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			try {
				manager.notify(
						PushNotificationIds.notificationId(5),
						notification);
				// After a successful post, the check time is set to 0 when setAlarmManager is true
				// and to now otherwise; an exception while posting skips this and the statistics
				// event.
				if (setAlarmManager) {
					PrefUtils.setCheckTime(context, 0);
				} else {
					PrefUtils.setCheckTime(context, System.currentTimeMillis());
				}
				StatisticProcessor.saveEvent(context, "013222");
			} catch (Exception e) {
			}
		}
	}

	public static void showToast(String str, Context context) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true only after starting installation of a saved file that exists and passes the APK
	 * check. An invalid file is deleted and the saved info cleared, a missing file only clears the
	 * saved info, and any exception is logged and yields false.
	 */
	public static boolean tryInstallDownloadedApk(Context context) {
		boolean success = false;
		String[] info = PrefUtils.getDownloadInfo(context);
		try {
			File inFile = new File(info[0]);
			if (inFile.exists()) {
				if (AppUtils.isApkArchive(info[0], context)) {
					AppUtils.installFromPath(context, info[0]);
					success = true;
				} else {
					inFile.delete();
					PrefUtils.saveDownloadInfo(context, "", "0");
				}
			} else {
				PrefUtils.saveDownloadInfo(context, "", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * downloadedPath is compared with the saved version code at index 1, not with the path. The
	 * result is true only when both saved fields are non-empty, the file exists, the values match
	 * and the file is a valid APK. Otherwise an existing file is deleted and the saved info
	 * cleared, except after the early return for empty fields.
	 */
	public static boolean isDownloadedApkValid(Context context, String downloadedPath) {
		boolean dup = false;
		String[] info = PrefUtils.getDownloadInfo(context);
		if (TextUtils.isEmpty(info[0]) || TextUtils.isEmpty(info[1])) {
			return false;
		}
		File downloadedApkFile = new File(info[0]);
		try {
			if (downloadedApkFile.exists()) {
				// For example, saved info of ("/x/Game_v120.apk", "120") with an argument of "121"
				// deletes the file and returns false.
				if (!downloadedPath.equals(info[1]) || !AppUtils.isApkArchive(info[0], context)) {
					downloadedApkFile.delete();
				} else {
					dup = true;
				}
			}
			if (!dup) {
				PrefUtils.saveDownloadInfo(context, "", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dup;
	}

	/**
	 * Returns true when the file was deleted or the path is empty; a missing file, a failed delete
	 * or an exception returns false.
	 */
	public static boolean deleteFile(String downloadedPath) {
		boolean deleted = false;
		try {
			if (!TextUtils.isEmpty(downloadedPath)) {
				File downloadedApkFile = new File(downloadedPath);
				if (downloadedApkFile.exists()) {
					deleted = downloadedApkFile.delete();
				}
			} else {
				deleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deleted;
	}

	public static void cancelUpdateNotification(Context context) {
		// Cancels the same notification id that showUpdateNotification posts under.
		NotificationManager manager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
		manager.cancel(PushNotificationIds.notificationId(5));
	}

	public static void deleteDownloadedApk(AppInfo info, Context context) {
		if (info != null) {
			String fileName = buildApkPath(info.getSname(),
					String.valueOf(info.getVersionCode()), context);
			// Free space is checked again here, separately from the check inside buildApkPath.
			if (!isInternalStorageLow(context)) {
				fileName = Uri.parse(fileName).getPath();
			}
			if (!TextUtils.isEmpty(fileName)) {
				UpdateUtils.deleteFile(fileName);
			}
		}
	}

	// True when less than 5 MB are free in the app's internal files directory.
	private static boolean isInternalStorageLow(Context context) {
		long availableBytes = StorageUtils.getAvailableBytes(context
				.getApplicationContext().getFilesDir());
		return availableBytes < 5242880L;
	}

}
