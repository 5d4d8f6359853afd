/*
 * Runs the update check for installed apps and records its results. startRefreshWithPush claims
 * the running flag, builds the URL and starts UpdateRequestThread, which calls buildRequestBody,
 * posts it and hands the reply to parseResponse. parseResponse matches each server entry to an
 * installed app by package name, lets needsUpdate decide whether it changes anything, copies the
 * server fields into the item and saves it through AppDatabase. Waiting or ignored entries the
 * reply left uncovered are then deleted. The outcome leaves as a REFRESH broadcast or, for
 * user-requested checks, a failure broadcast.
 */
package com.baidu.gamecenter.myapp.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.push.PushMessage;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.freqstatistic.AppStatusManager;
import com.baidu.freqstatistic.AppUsageRecord;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdater {

	private static AppUpdater instance = null;

	private AppManager am = null;
	private boolean changed = false;
	/**
	 * Count of items newly flagged for update in this check; sent with REFRESH and reset to 0
	 * after a non-silent broadcast or at the next start.
	 */
	public int changedCount = 0;
	private boolean userRequested = false;
	/**
	 * Set by startRefreshWithPush and cleared in UpdateRequestThread's finally block; while set,
	 * new refresh requests are dropped.
	 */
	boolean running = false;
	private PushMessage pushMessage = null;
	private AppUpdater(Context context) {
		this.context = context.getApplicationContext();
		am = AppManager.getInstance(this.context);
	}

	public static synchronized AppUpdater getInstance(Context context) {
		if (instance == null) {
			instance = new AppUpdater(context);
		}
		return instance;
	}

	/**
	 * Only user-requested checks broadcast a failure; background checks fail without one.
	 */
	void sendFailure(String reason) {
		if (userRequested) {
			Intent intent= new Intent("com.baidu.gamecenter.action.refresh.FAILED");
			intent.putExtra("refresh_app_failed_reason", reason);
			intent.setPackage(this.context.getPackageName());
			this.context.sendBroadcast(intent);
		}
	}


	private boolean needsUpdate(AppItem item, JSONObject jsObj) {
		boolean result = false;
		// With signature checking on, a local signature that differs from the server's signmd5
		// rules the entry out before any other test.
		if ((item.checkSignature) && (!item.getSignMd5(context).equals(jsObj.optString("signmd5")))) {
			return false;
		}
		if (item.newVersionCode == jsObj.optInt("versioncode")) {
			// Same version already known: only changed update details count
			String oldPatchPath = item.getPatchDownloadPath();
			String newPatchPath = jsObj.optString("patch");
			long oldPatchSize = item.getPatchSize();
			long newPatchSize = jsObj.optLong("patch_size");

			long oldAppSize = item.getNewPackageSize();
			long newAppSize = jsObj.optLong("size");

			// When usersignmd5 equals signmd5, a local signature that differs from the stored
			// serverSignMd5 forces a rewrite; otherwise the changelog is compared along with the
			// patch and the sizes.
			if (jsObj.optString("usersignmd5").equals(jsObj.optString("signmd5"))) {
			    if (!item.getSignMd5(context).equals(item.serverSignMd5)) {
			        return true;
			    }
				String oldChangeLog = item.getChangeLog();
				String newChangeLog = jsObj.optString("changelog");

				if(!TextUtils.equals(oldPatchPath, newPatchPath) ||
						!TextUtils.equals(oldChangeLog, newChangeLog) ||(oldPatchSize != newPatchSize) || (oldAppSize !=newAppSize)) {
					return true;
				} else if(jsObj.optInt("isrecommend",0) != (item.isPacking()?1:0)) {
						return true;
				}
			} else {
				// When the two signatures differ, the changelog is left out of the comparison.
				if(!TextUtils.equals(oldPatchPath, newPatchPath) ||
						(oldPatchSize != newPatchSize) || (oldAppSize !=newAppSize)) {
					return true;
				} else if(jsObj.optInt("isrecommend",0) != (item.isPacking()?1:0)) {
						return true;
				}
			}
		} else if (item.versionCode >= jsObj.optInt("versioncode")) {
			// Installed version is at least the server's and differs from the known
			// newVersionCode. For example, installed 12, newVersionCode 0, server 12: the item
			// leaves both maps and the database, and false is returned.
			am.getWaitingItems().remove(item.getKey());
			am.getIgnoredItems().remove(item.getKey());
			AppDatabase db = AppDatabase.getInstance(context);
			db.deleteApp(item);
		} else {
			// The server version is newer than the installed version. If a download is finished or
			// running, only an unset newVersionCode and the update time are recorded, giving
			// false; otherwise true, e.g. installed 10, server 12, nothing downloading.
			if ((item.isDownloadComplete()) || (item.isUpdateDownloading())
					|| (item.getState() == DownloadState.DOWNLOAD_FINISH
							|| item.getState() == DownloadState.DOWNLOADING)) {
				if (item.newVersionCode == 0) {
					item.newVersionCode = jsObj.optInt("versioncode");
					item.setUpdatableDate(jsObj.optString("updatetime"));
					AppDatabase db = AppDatabase.getInstance(context);
					db.updateExistingApp(item);
				}
			} else {
				return true;
			}
		}

		// Every branch that does not return true above ends here with false.
		return result;
	}

	Context context = null;
	private boolean silent = false;

	/**
	 * Called by UpdateRequestThread after every request, successful or not: records that a first
	 * check has finished and disables the AppManager helper that startRefreshWithPush enabled.
	 */
	final void initAppManager() {
		if (!PrefUtils.isFirstUpdateCheckDone(context)) {
			PrefUtils.setFirstUpdateCheckDone(context, true);
		}

		AppManager.getHelper().disable();
	}

	/**
	 * Enables the AppManager helper and sends the package-restricted APPCHECKBYLAUNCH broadcast.
	 */
	public static void checkAppsOnLaunch(Context context) {
		AppManager.getHelper().enable();
		Intent intent = new Intent("com.baidu.gamecenter.action.APPCHECKBYLAUNCH");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private void sendRefreshBroadcast() {
		// Silent checks hand off to AppUtils.handleSilentRefresh and send no REFRESH broadcast, so
		// changedCount is not reset on this path.
		if (this.silent) {
			AppUtils.handleSilentRefresh(this.context);
		} else {
			Intent intent = new Intent("com.baidu.gamecenter.action.REFRESH");
			intent.putExtra("is_app_updater_changed", this.changed);
			intent.putExtra("is_app_updater_changed_num", this.changedCount);
			intent.putExtra("refresh_app_check_request_user", this.userRequested);
			if(pushMessage != null) {
				intent.putExtra("extra_push_msg", pushMessage);
			}
			intent.setPackage(this.context.getPackageName());
			this.context.sendBroadcast(intent);
			this.changedCount = 0;
		}
	}

	/**
	 * Runs on UpdateRequestThread. A null body, a missing retcode or malformed JSON reports
	 * failure; retcode 0 applies the data, while 1 or any other code only refreshes, so a REFRESH
	 * broadcast follows every parsed retcode.
	 */
	public void parseResponse(InputStream is) {
		int returnCode = 0;
		// Starts false on each parse and turns true only when an item is newly flagged.
		this.changed = false;

		String content = NetworkUtils.readStreamAsString(is);
		try {
			if (content == null) {
				sendFailure("error");
			} else {
				JSONObject obj = new JSONObject(content);

				String retcode = obj.optString("retcode");
				if (TextUtils.isEmpty(retcode)) {
					sendFailure("error");
				} else {
					returnCode = Integer.valueOf(retcode).intValue();

					if (returnCode == 1) {
					} else if (returnCode == 0) {
						JSONArray jsArray = obj.optJSONArray("data");

						// Both maps start with every waiting and ignored key. Keys matched by an
						// entry are removed below, and whatever remains is deleted after the loop.
						HashMap waitingMap = new HashMap();

						Iterator iterator = am.getWaitingItems().values()
								.iterator();
						AppItem item = null;
						while (iterator.hasNext()) {
							item = (AppItem) iterator.next();
							waitingMap.put(item.getKey(), item.getKey());
						}

						HashMap ignoredMap = new HashMap();
						iterator = am.getIgnoredItems().values().iterator();
						while (iterator.hasNext()) {
							item = (AppItem) iterator.next();
							ignoredMap.put(item.getKey(), item.getKey());
						}

						for (int i = 0; i < jsArray.length(); ++i) {
							JSONObject jsObj = jsArray.optJSONObject(i);
							if (jsObj == null)
								continue;

							String key = "";
							int versionCode = -1;
							AppItem installedItem = null;

							// Linear search: the first installed item whose package name equals
							// the entry's packagename supplies the key.
							for (Iterator localIterator = am.getInstalledItems()
									.values().iterator(); localIterator
									.hasNext();) {
								AppItem localItem = (AppItem) localIterator.next();
								if (localItem.getPackageName().equals(
										jsObj.optString("packagename"))) {
									key = localItem.getKey();
									installedItem = localItem;
									break;
								}
							}

							if (jsObj.has("versioncode")) {
								versionCode = jsObj.optInt("versioncode");
							} else {
								// An entry without versioncode is skipped and its key stays in
								// both maps, so it does not keep a waiting or ignored row from
								// deletion; versionCode stays -1 only on this path.
								installedItem = null;
							}

							if (TextUtils.isEmpty(key)) {
								continue;
							}

							if (installedItem != null) {
								waitingMap.remove(key);
								ignoredMap.remove(key);

								AppItem currentItem = null;
								AppItem waitingItem = (AppItem) am
										.getWaitingItems().get(key);
								AppItem ignoredItem = (AppItem) am
										.getIgnoredItems().get(key);
								// A waiting item takes precedence over an ignored one, and an
								// ignored one over the installed item. The first two are marked as
								// updates before needsUpdate runs, so they take the
								// updateExistingApp path and never count as new.
								if (waitingItem != null) {
									waitingItem.setUpdate(true);
									currentItem = waitingItem;
								} else if (ignoredItem != null) {
									ignoredItem.setUpdate(true);
									currentItem = ignoredItem;
								} else {
									currentItem = installedItem;
								}

								if ((currentItem != null)
										&& (needsUpdate(currentItem, jsObj))) {
									// Read before the fields are overwritten: true means the item
									// was already an update and is only refreshed in the database.
									boolean isUpdate = currentItem.isUpdate();
									currentItem.newVersionName = jsObj.optString("versionname");
									currentItem.name = jsObj.optString("downurl");
									currentItem.newVersionCode = versionCode;
									currentItem.setSignMd5(jsObj.optString("usersignmd5"));
									currentItem.serverSignMd5 = jsObj.optString("signmd5");
									currentItem.url = jsObj.optString("tj");
									currentItem.setNewPackageSize(jsObj.optLong("size"));
									currentItem.setPatchDownloadPath(jsObj.optString("patch"));
									currentItem.setPatchSize(jsObj.optLong("patch_size"));
									currentItem.setChangeLog(jsObj.optString("changelog"));
									currentItem.setUpdatableDate(jsObj.optString("updatetime"));
									currentItem.setTypeName(jsObj.optString("recommendreason"));
									currentItem.setPacking(jsObj.optInt("isrecommend", 0) == 1);

									// Without a download URL nothing is saved, though the
									// in-memory item already holds the new fields.
									if (!TextUtils.isEmpty(currentItem.name)) {
										if (isUpdate) {
											AppDatabase db = AppDatabase.getInstance(context);
											db.updateExistingApp(currentItem);
										} else {
											currentItem.setUpdate(true);
											// A newly found update gets appId 5 and priority 2 and
											// counts toward changed and changedCount.
											currentItem.appId = 5;
											currentItem.priority = 2;
											changed = true;
											changedCount += 1;
											AppDatabase db = AppDatabase.getInstance(context);
											db.saveApp(currentItem);
										}
									}
								}
							}
						}

						// Leftover waiting rows are deleted only when the download is not paused,
						// not finished and not silently installing.
						for (Iterator iterator3 = waitingMap.values()
								.iterator(); iterator3.hasNext();) {
							String key = (String) iterator3.next();
							AppItem tmpItem = (AppItem) am.getWaitingItems().get(key);
							if ((!tmpItem.pausedDownload)
									&& (!tmpItem.paused)
									&& (!tmpItem.isFinished())
									&& (!tmpItem.isSilentInstalling())) {
								AppDatabase db = AppDatabase.getInstance(context);
								db.deleteApp(tmpItem);
							}
						}

						for (Iterator iterator4 = ignoredMap.values()
								.iterator(); iterator4.hasNext();) {
							String key = (String) iterator4.next();
							AppDatabase db = AppDatabase.getInstance(context);
							db.deleteApp((AppItem) am.getIgnoredItems().get(key));
						}
						PrefUtils.setLastUpdateCheckTime(this.context,System.currentTimeMillis());

					} else {
						LogUtil.error("AppUpdater","服务器返回状态错误 content:" + content);
					}
					sendRefreshBroadcast();
				}
			}
		} catch (JSONException e) {
			sendFailure("error");
		}
	}

	public void startRefresh(boolean silent, boolean userRequest) {
		startRefreshWithPush(silent, userRequest, null);
	}

	public void startRefreshWithPush(boolean silent, boolean userRequest, PushMessage pushMessage) {

		// A check is already running: only a false userRequested may be raised to true, and this
		// call's silent and pushMessage values are dropped.
		if(this.running) {
			if (!this.userRequested) {
				this.userRequested = userRequest;
			}
			return;
		}

		this.pushMessage = pushMessage;
		this.running = true;
		this.userRequested = userRequest;
		this.changedCount = 0;
		this.silent = silent;

		am.refreshAppNames();

		// Enabled here and disabled again by initAppManager when the request thread ends.
		AppManager.getHelper().enable();

		String deviceInfo = DeviceInfo.getInstance(this.context).getDeviceInfoString();
		String url = UrlConfig.getInstance(this.context).getAppUpdateUrl();
		StringBuilder sb = new StringBuilder();
		sb.append(url).append("&deviceinfo=").append(deviceInfo);

		String userId = LoginManager.getInstance(context).getUserId();
		// An empty user id or "0" is left out of the URL; if encoding fails, the raw id is
		// appended.
		if (!TextUtils.isEmpty(userId) && !userId.equals("0")) {
			try {
				userId = URLEncoder.encode(userId, "utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtil.error("AppUpdater",e.getMessage());
			}
			sb.append("&passid=").append(userId);
		}

		String uriString = DeviceInfo.getInstance(this.context).processUrl(sb.toString());
		UpdateRequestThread requestThread = new UpdateRequestThread(this, uriString);
		requestThread.start();
	}

	/**
	 * Returns null when AppManager has no items in the game category or the UTF-8 conversion
	 * fails; UpdateRequestThread then sends no request.
	 */
	public byte[] buildRequestBody() {
		byte[] body = null;
		Collection games = am.getItemsByCategory("game");
		if ((games != null) && (games.size() != 0)) {
			JSONArray array = new JSONArray();
			AppStatusManager appStatusManager = AppStatusManager.getInstance(context);

			HashMap appStatusMap = appStatusManager.getAllAppStatus();
			for (Object game : games) {
				AppItem item = (AppItem) game;
				// Each game becomes a positional row: package name, version code, signature MD5,
				// "1" or "0" for signature checking, app name, launch count, total time, the
				// constant 1 and the APK MD5.
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(item.getPackageName());
				jsonArray.put(item.versionCode);

				jsonArray.put(item.getSignMd5(context));
				if (item.checkSignature) {
					jsonArray.put("1");
				} else {
					jsonArray.put("0");
				}
				jsonArray.put(item.getAppName(context));

				AppUsageRecord appUsageRecord = (AppUsageRecord) appStatusMap.get(item.getPackageName());
				if (appUsageRecord != null) {
					jsonArray.put(appUsageRecord.launchTimes);
					jsonArray.put(appUsageRecord.totalTime);
				} else {
					// Apps with no usage record report 0 launches and 0 time.
					jsonArray.put(0);
					jsonArray.put(0);
				}
				jsonArray.put(1);
				jsonArray.put(item.getApkMd5(context,false));
				array.put(jsonArray);
			}

			try {
				body = AppUtils.encodeBody(array.toString().getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}
		return body;
	}
}
