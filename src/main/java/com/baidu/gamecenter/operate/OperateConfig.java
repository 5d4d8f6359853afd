/*
 * Holds one process-wide operation config fetched from the server and decides whether to start
 * OperateDialogActivity for it. fetch sends the last saved data version through an OperateRequest.
 * On success, OperateConfigCallback hands the response's data object to applyConfig. applyConfig
 * parses it into the fields, may return early depending on the action and the app's install state,
 * then starts the activity and saves the new version. The activity reads the parsed values back
 * through the getters, so they must be set before it starts.
 */
package com.baidu.gamecenter.operate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.IdentityManager;
import com.baidu.gamecenter.util.NetworkUtils;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperateConfig {
	private String title;
	private String iconUrl;
	private String iconHint;
	private String description;
	private String buttonText;
	private int pageType;
	private String pageName;
	private String dataUrl;
	private int action;
	private AppInfo downloadInfo;
	private AppItem downloadItem;
	private String packageName;
	private String source;
	private boolean isUpdating;
	private AppItem installedApp;
	private Context context;
	/**
	 * Created lazily by getInstance; reset clears it so that the next call builds a new one.
	 */
	private static OperateConfig instance;

	private OperateConfig(Context context) {
		// Storing the application context means the singleton keeps no reference to the caller's
		// Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the context passed to
	 * later calls is not used.
	 */
	public static synchronized OperateConfig getInstance(Context context) {
		if (instance == null)
			instance = new OperateConfig(context);
		return instance;
	}

	private void saveVersion(int version) {
		// The preferences file and its int key share the name operate_shared_settings; mode 0 is
		// private mode.
		SharedPreferences settings = this.context.getSharedPreferences("operate_shared_settings", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("operate_shared_settings", version);
		editor.commit();
	}

	/**
	 * Bridge that lets OperateConfigCallback reach the private applyConfig.
	 */
	static void access$3000(OperateConfig obj, JSONObject json) {
		obj.applyConfig(json);
	}

	private void applyConfig(JSONObject json) {
		// A null or empty object leaves every field unchanged and shows nothing.
		if ((json == null) || (json.length() == 0))
			return;
		try {
			// getInt and getString throw JSONException when a key is missing, so action, textdis,
			// buttontext, f and vercode are required. optString fields become empty strings
			// instead. Fields assigned before a throw keep their new values.
			this.action = json.getInt("action");
			this.title = json.optString("title");
			this.iconUrl = json.optString("iconurl");
			this.iconHint = json.optString("iconhint");
			this.description = json.getString("textdis");
			this.buttonText = json.getString("buttontext");
			// Actions 0 and 1 describe an app by package; any other action describes a page given
			// by URL, type and name.
			if ((this.action == 0) || (this.action == 1)) {
				this.downloadInfo = AppInfo.fromJson(json);
				if (this.downloadInfo != null) {
					// The install state holds the key built from the package and version code; it
					// is looked up later in the downloading items map.
					this.downloadInfo.setInstallState(AppUtils.makeAppKey(this.downloadInfo.getPackageName(), this.downloadInfo.getVersionCode()));
					this.downloadItem = this.downloadInfo.toMyApp();
					this.downloadItem.addDownloadType(LaunchSource.OPERATEDOWNLOAD, "operatedownload");
				}
				this.packageName = json.getString("package");
			} else {
				this.dataUrl = json.getString("data_url");
				this.pageType = json.getInt("pagetype");
				this.pageName = json.getString("name");
			}
			this.source = json.getString("f");
			// Action 0 offers a download. The dialog is skipped if the app is not in the
			// by-package map but is already downloading. It is also skipped if an installed copy
			// has the same or a newer version, or if its stored state is anything other than
			// WILLDOWNLOAD.
			if (this.action == 0) {
				if (this.downloadInfo == null)
					return;
				AppManager manager = AppManager.getInstance(this.context);
				if ((AppManager.getInstance(this.context).getItemsByPackage() == null) || (!AppManager.getInstance(this.context).getItemsByPackage().containsKey(this.downloadInfo.getPackageName()))) {
					if ((manager.getDownloadingItems() != null) && (manager.getDownloadingItems().containsKey(this.downloadInfo.getInstallState()))) {
						return;
					}
				} else {
					// Takes the first installed item whose package name matches the offered one.
					for (AppItem item : (Collection<AppItem>) AppManager.getInstance(this.context).getInstalledItems().values()) {
						if (!item.getPackageName().equals(this.downloadInfo.getPackageName()))
							continue;
						this.installedApp = item;
						break;
					}
					if (this.installedApp != null) {
						// Example: installed version 5 against offered version 6 goes on only if
						// the store state is WILLDOWNLOAD, while 6 against 6 returns here.
						if ((this.installedApp.versionCode >= this.downloadInfo.getVersionCode()) || ((manager.getItemStore() != null) && (manager.getItemStore().getByKey(this.installedApp.getKey()).getState() != DownloadState.WILLDOWNLOAD)))
							return;
						// Update mode: the button shows the update string, and the installed item
						// takes the offered URL, icon, size and signature.
						this.isUpdating = true;
						this.buttonText = this.context.getString(R.string.update);
						this.installedApp.url = this.downloadInfo.getDownloadUrl();
						this.installedApp.icon = this.downloadInfo.getIconUrl();
						this.installedApp.downloadedSizeText = this.downloadInfo.getSize();
						this.installedApp.serverSignMd5 = this.downloadInfo.getSignMd5();
						// If the same key is waiting in the download queue, the queued item
						// replaces the one just edited, and the queued item is the one tagged with
						// the launch source.
						if (manager.getWaitingItems().containsKey(this.installedApp.getKey()))
							this.installedApp = ((AppItem) manager.getWaitingItems().get(this.installedApp.getKey()));
						this.installedApp.addDownloadType(LaunchSource.OPERATEDOWNLOAD, "");
					}
				}
			} else if (this.action == 1) {
				// Action 1 goes on only when the package is in the by-package map, or when that
				// map is null.
				if ((AppManager.getInstance(this.context).getItemsByPackage() != null) && (!AppManager.getInstance(this.context).getItemsByPackage().containsKey(this.packageName)))
					return;
			} else {
				// Any other action overrides buttontext with the fixed click2show string.
				this.buttonText = this.context.getString(R.string.click2show);
			}
			// Show the dialog only when online and nothing else is showing it already
			if ((NetworkUtils.isNetworkConnected(this.context)) && (!IdentityManager.getInstance(this.context).isLoaded())) {
				Intent intent = new Intent(this.context, OperateDialogActivity.class);
				intent.setPackage(this.context.getPackageName());
				// 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity
				// from a non-Activity context.
				intent.addFlags(268435456);
				this.context.startActivity(intent);
				// The version is saved only after the activity is started. A skipped config leaves
				// the old version in place, so the next fetch sends it again.
				saveVersion(json.getInt("vercode"));
			}
		} catch (JSONException e) {
			// Failures are only logged, and fields assigned before the failure stay set.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the singleton, so the next getInstance builds a fresh one with empty parsed state.
	 */
	public static void reset() {
		instance = null;
	}

	private String getSavedVersion() {
		SharedPreferences settings = this.context.getSharedPreferences("operate_shared_settings", 0);
		// Returns "0" when no version has been saved yet.
		return "" + settings.getInt("operate_shared_settings", 0);
	}

	/**
	 * Asynchronous: the result arrives later through OperateConfigCallback, which calls
	 * applyConfig.
	 */
	public void fetch() {
		OperateRequest req = new OperateRequest(this.context);
		// Must run before start so that buildParams sees the data_ver_code parameter.
		req.writeCacheFile(getSavedVersion());
		req.start(new OperateConfigCallback(this));
	}

	public AppInfo getDownloadInfo() {
		return this.downloadInfo;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public String getSource() {
		return this.source;
	}

	public String getTitle() {
		return this.title;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public String getIconHint() {
		return this.iconHint;
	}

	public String getDescription() {
		return this.description;
	}

	public String getButtonText() {
		return this.buttonText;
	}

	public int getAction() {
		return this.action;
	}

	public String getDataUrl() {
		return this.dataUrl;
	}

	public int getPageType() {
		return this.pageType;
	}

	public String getPageName() {
		return this.pageName;
	}

	public boolean isUpdating() {
		return this.isUpdating;
	}

	public AppItem getInstalledApp() {
		return this.installedApp;
	}
}
