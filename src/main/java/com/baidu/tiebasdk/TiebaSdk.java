/*
 * Holds process-wide SDK state in one instance: settings read from the "settings"
 * SharedPreferences, the current account, the client id, unread message counts, image caches and
 * usage-time tracking. initApplication stores the Application in the static app field and then
 * runs init, which loads the version, preferences and ids in a fixed order and registers observers
 * and receivers; nearly every other method reads app or the caches that init creates, so it must
 * run first. Many setters update their field and commit the matching preference at once. Count
 * changes go out as a broadcast, and resume and pause counting drives messageHandler, whose
 * SdkHandlerCallback reports usage time.
 */
package com.baidu.tiebasdk;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.adp.base.ApplicationBase;
import com.baidu.adp.lib.log.AdpLog;
import com.baidu.android.common.util.CommonParam;
import com.baidu.tiebasdk.account.ImagePvTask;
import com.baidu.tiebasdk.account.ActionStatThread;
import com.baidu.tiebasdk.data.AccountData;
import com.baidu.tiebasdk.data.Config;
import com.baidu.tiebasdk.data.VersionData;
import com.baidu.tiebasdk.service.MyReceiver;
import com.baidu.tiebasdk.service.TiebaMessageService;
import com.baidu.tiebasdk.util.DatabaseService;
import com.baidu.tiebasdk.util.NetWorkCore;
import com.baidu.tiebasdk.util.TiebaLog;
import com.baidu.tiebasdk.util.LimitedCache;
import com.baidu.tiebasdk.util.DateHelper;
import com.baidu.tiebasdk.util.CrashHandler;
import com.baidu.tiebasdk.util.ImageCacheHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class TiebaSdk extends ApplicationBase {
	
	/**
	 * Set by the first getInstance call and replaced by init with the object being initialised.
	 */
	private static TiebaSdk instance;
	private SharedPreferences prefs;
	private static AccountData currentAccount = null;
	private static String clientId = null;
	private static String clientTag = "armcv";
	private static String appPackageName = null;
	private static boolean ready = false;
	private int updateCounter = 0;
	private Boolean isMainProcess;

	private HashMap imageCache = null;
	private boolean displayPhoto = false;
	private LimitedCache largeImageCache = null;
	private LimitedCache smallImageCache = null;
	private String deviceId = null;
	private String channel = null;
	private int resumeCount = 0;
	/**
	 * Nanosecond timestamp of the first resume after the count was zero; 0 means no timing is in
	 * progress. It is package-visible because SdkHandlerCallback reads it and resets it.
	 */
	long resumeStartTime = 0;
	private long messageId = 0;
	private long lastCheckTime = -1;
	private String showAllLikeItems = null;
	private String cuid = null;
	private VersionData versionData = null;
	public long pendingCount = 0;
	private ExecutorService executorService = null;
	private int imageQuality = 3;
	private int viewImageQuality = 2;
	private boolean showImages = true;
	private int fontSizeLevel = 3;
	private boolean abstractState = true;
	private boolean saveDataBand = true;
	private boolean locationOn = true;
	private boolean openLocalPopularize = false;
	private boolean motuOn = true;
	private boolean gpuOpen = false;
	private boolean appSwitcher = false;
	private int browserType = 1;
	private boolean allowed = true;
	private int webviewCrashCount = 0;
	private int performSampleCount = 10;
	private int newVcodeWebviewCrashCount = 0;
	private boolean manageMode = false;
	private boolean searchMode = true;
	private int guidePageBits = 0;
	public long lastSyncTime = 0;
	public final long oneDayMillis = 24 * 3600 * 1000;
	/**
	 * Created only in init when isMainProcess reports false; while it is null, registerActivity
	 * and unregisterActivity do nothing.
	 */
	public ArrayList activityStack = null;
	/**
	 * Key set tested by hasCacheKey; initTtlMap replaces it with an empty table.
	 */
	private Hashtable ttlMap = null;
	private Hashtable mapCache = null;

	/**
	 * Built with the constructing thread's Looper, and every message it receives goes to
	 * SdkHandlerCallback.
	 */
	public Handler messageHandler = new Handler(new SdkHandlerCallback(this));

	private int msgFrequency = 0;
	private boolean msgEnabled = true;
	private boolean soundEnabled = true;
	private boolean adEnabled = true;
	private boolean alertEnabled = true;
	private boolean vibrateEnabled = false;
	private boolean permotedMessage = true;
	private long relayCount = 0;
	private long atMeCount = 0;
	private long fansCount = 0;
	private long pletterCount = 0;
	NotificationManager notificationManager = null;
	boolean defaultGpu = false;

	private TiebaSdk() {

	}

	/**
	 * Creates the instance lazily through the private constructor, whereas getSharedInstance
	 * returns null until an instance exists.
	 */
	public static TiebaSdk getInstance() {
		if (instance == null) {
			instance = new TiebaSdk();
		}
		return instance;
	}
	static Application app = null;

	/**
	 * app is static and every preference helper reads it, so this must be called before the rest
	 * of the SDK is used.
	 */
	@Override
	public void initApplication(Application application) {

		super.initApplication(application);
		app = application;
		this.init();
	}

	// filled in by DeviceInfoTask
	static final byte[] lock = new byte[0];
	/**
	 * Null until DeviceInfoTask has run DeviceCheck.check; readers can wait on lock, which the
	 * task notifies after setting this.
	 */
	static volatile Boolean startupResult = null;

	public Application getApp() {
		return app;
	}

	public void init() {
		instance = this;
		appPackageName = app.getPackageName();
		this.prefs = app.getSharedPreferences("settings", 0);
		// The device check runs in the background while the rest of init continues, and its result
		// lands in startupResult.
		new DeviceInfoTask().execute(new String[0]);

		Config.setDebugSwitch(true);

		NetWorkCore.init();
		// The version must be set before loadPrefs and readClientId, because checkVersionChanged
		// and the stored client id are both compared against Config.getVersion.
		this.initVersion();

		// loadPrefs runs before initCuid so that a cuid saved earlier is reused; initCuid fetches
		// and stores a new one only when none was loaded.
		this.loadPrefs();

		clientId = readClientId(app);
		this.initDeviceId();
		this.initCuid();
		this.initMapCache();

		Config.initBigImageWidth(app);
		Config.initBigImageMaxUsedMemory(app);
		Config.initFriendPhotoConfig(app);
		
		try {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		} catch (SecurityException e) {
			TiebaLog.e(app.getClass().getName(), "onCreate", e.getMessage());
		}

		Uri akUri = Uri.parse("content://telephony/carriers");
		// Observes the carriers URI including its descendants, and each change reaches NetWorkCore
		// through CarrierObserver.
		app.getContentResolver().registerContentObserver(akUri, true, new CarrierObserver(this,new Handler()));

		this.startStatThread();

		com.baidu.tbadk.cache.MemoryCacheManager.getInstance().setLimits(50, Config.getBigImageMaxUsedMemory());
		com.baidu.tbadk.cache.ImageCacheManager.getInstance().init(app, new ImageCacheHelper());

		imageCache = new HashMap();

		// The active account is read only when the database file already exists, and this happens
		// before cleanUp runs.
		if (app.getDatabasePath("baidu_tieba.db").exists()) {
			currentAccount = DatabaseService.getActiveAccount();
		}
		DatabaseService.cleanUp();

		initTtlMap();
		largeImageCache = new LimitedCache(300);
		smallImageCache = new LimitedCache(100);
		
		Log.e("tiebasdk","initial in main process");
		// The activity stack and the "open" stat are set up only in the process named after the
		// package plus ":remote", which is the one isMainProcess reports as not main.
		if (!isMainProcess()) {
			activityStack = new ArrayList();
			(new ActionStatThread("open")).start();
		}
		
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// A failed connectivity receiver registration is logged and init still completes.
		try {
			app.registerReceiver(new MyReceiver(),intentFilter);
		} catch (Exception e) {
			AdpLog.error(e.getMessage());
		}
	}
		
	/**
	 * Returns false only when Build.MODEL equals one of the listed models, ignoring case; a null
	 * or unlisted model gives true. loadPrefs uses this as the default for gpu_open.
	 */
	public boolean isGpuDefaultModel() {
		String model = Build.MODEL;
		boolean defaultOn = true;
		if (model != null) {
			String[] defaultOffDevice = new String[] { "M040", "M032", "M031", "M030",
					"HUAWEI C8813", "ZTE U970", "MediaPad 10 FHD", "GT-I9000", "DOEASY E930", "H8205" };
			for (String device : defaultOffDevice) {
				if (device.equalsIgnoreCase(model)) {
					defaultOn = false;
					break;
				}
			}
			if (AdpLog.isDebugEnabled()) {
				AdpLog.debug("device:[" + model + "], default GPU on:" + defaultOn);
			}
		}
		return defaultOn;
	}

	public static TiebaSdk getSharedInstance() {
		return instance;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * Keeps an existing table and creates one only when it is null.
	 */
	public void initMapCache() {
		if (mapCache == null) {
			mapCache = new Hashtable();
		}
	}

	/**
	 * True only when ttlMap exists, the key is non-null and it is present; a null key returns
	 * false instead of reaching Hashtable, which rejects null keys.
	 */
	public boolean hasCacheKey(String key) {

		if (ttlMap != null && key != null) {
			if (ttlMap.containsKey(key) == true)
				return true;
		}
		return false;
	}

	public void removeCacheKey(String key) {

		if (this.hasCacheKey(key) == true) {

			if (ttlMap != null && key != null) {
				ttlMap.remove(key);
			}
		}
	}

	/**
	 * Replaces any existing table, so all recorded keys are dropped.
	 */
	public void initTtlMap() {

		ttlMap = new Hashtable();
	}

	/**
	 * Calls releaseResouce on every activity already in the stack before appending the new one,
	 * and a failure on one is logged while the loop goes on. A null activity still triggers the
	 * release pass but is not added.
	 */
	public void registerActivity(BaseActivity acitivity) {
		if (activityStack != null) {
			int nums = activityStack.size();
			for (int i = 0; i < nums; ++i) {
				BaseActivity activity;
				try {
					activity = (BaseActivity) activityStack.get(i);
					activity.releaseResouce();
				} catch (Exception e) {
					TiebaLog.e(app.getClass().getName(), "addRemoteActivity",
							e.getMessage());
				}
			}
			if (acitivity != null) {
				activityStack.add(acitivity);
			}
		}
	}

	/**
	 * Removes the first matching entry, and does nothing when the stack was never created.
	 */
	public void unregisterActivity(BaseActivity acitivity) {
		if (activityStack != null) {
			activityStack.remove(acitivity);
		}
	}

	/**
	 * deviceId stays null when the telephony service is unavailable.
	 */
	private void initDeviceId() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr != null) {
			this.deviceId = mTelephonyMgr.getDeviceId();
		}
	}

	private void initCuid() {
		if(this.cuid==null || this.cuid.length()<0){
			this.cuid = CommonParam.getCUID(app);
			SharedPreferences.Editor editor = app.getSharedPreferences(
					"settings", 0).edit();
			editor.putString("cuid", this.cuid);
			editor.commit();
		}
	}

	public String getCuid()  {
		return this.cuid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Finds this pid among the running processes and reports false only when its name equals the
	 * package name plus ":remote", ignoring case. The answer is cached in isMainProcess only once
	 * a process list was obtained; with no ActivityManager or no list it returns true without
	 * caching and asks again next time. It relies on appPackageName, which init sets.
	 */
	public boolean isMainProcess() {
		boolean isMain = true;
		if (this.isMainProcess != null) {
			return isMainProcess;
		}

		ActivityManager am = ((ActivityManager) app
				.getSystemService(Context.ACTIVITY_SERVICE));
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
			int pid = android.os.Process.myPid();
			if (processInfo != null) {
				isMainProcess = true;
				String mainProcessName = getAppPackageName() + ":remote";
				for (int i = 0; i < processInfo.size(); i++) {
					if (processInfo.get(i).pid == pid) {
						String processName = processInfo.get(i).processName;
						if (processName != null
								&& processName.equalsIgnoreCase(mainProcessName)) {
							isMainProcess = false;
							isMain = false;
						}
						break;
					}

				}
			}

			Log.e("tiebasdk","is main process "+isMain);
		}

		return isMain;
	}

	private void loadPrefs() {
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);

		imageQuality = prefs.getInt("image_quality", 3);
		viewImageQuality = prefs.getInt("view_image_quality", 2);

		showImages = prefs.getBoolean("show_images", true);

		// 默认字体大小
		fontSizeLevel = prefs.getInt("font_size", 2);

		permotedMessage = prefs.getBoolean("permoted_message", true);
		displayPhoto = prefs.getBoolean("display_photo", false);
		saveDataBand = prefs.getBoolean("save_databand", true);
		abstractState = prefs.getBoolean("abstract_state", true);
		messageId = prefs.getLong("message_id", 0);
		// An unset gpu_open falls back to the per-model default from isGpuDefaultModel.
		gpuOpen = prefs.getBoolean("gpu_open", isGpuDefaultModel());
		motuOn = prefs.getBoolean("motu_on", true);
		appSwitcher = prefs.getBoolean("app_switcher", false);
		browserType = prefs.getInt("browser_type", 1);
		manageMode = prefs.getBoolean("manage_mode", false);
		locationOn = prefs.getBoolean("location_on", true);
		guidePageBits = prefs.getInt("guide_page_bits", 0);

		// After a version change, or on a first run when no version is stored, the guide bits are
		// cleared and saved so every guide page counts as unseen again; checkVersionChanged also
		// records the new version.
		if (this.checkVersionChanged()) {
			guidePageBits = 0;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("guide_page_bits", guidePageBits);
			editor.commit();
		}

		showAllLikeItems = prefs.getString("show_all_like_items", null);

		webviewCrashCount = prefs.getInt("webview_crash_count", 0);
		newVcodeWebviewCrashCount = prefs
				.getInt("new_vcode_webview_crash_count", 0);
		searchMode = prefs.getBoolean("search_mode", true);
		// Loaded here so that initCuid, called later in init, can skip regenerating it.
		cuid = prefs.getString("cuid", null);
		performSampleCount = prefs.getInt("perform_sample_count", 0);
		
		com.baidu.tiebasdk.data.ErrorStrings.netError = app.getString(TiebaSDK.getStringIdByName(app,"neterror"));
	}

	public int getBrowserType() {
		return this.browserType;
	}

	/**
	 * Type 2 is stored as 1, and an unchanged value is not written: setBrowserType(2) while
	 * browserType is 1 returns with no commit.
	 */
	public void setBrowserType(int type) {
		if (type == 2)
			type = 1;
		if (this.browserType == type)
			return;

		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putInt("browser_type", type);
		editor.commit();
		this.browserType = type;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allow) {
		this.allowed = allow;
	}

	public void setMotuOn(boolean on) {
		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putBoolean("motu_on", on);
		editor.commit();
		motuOn = on;
	}

	public void setGpuOpen(boolean open) {
		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putBoolean("gpu_open", open);
		editor.commit();
		gpuOpen = open;
	}

	public boolean isGpuOpen() {
		return (gpuOpen);
	}

	public void setAppSwitcher(boolean open) {
		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putBoolean("app_switcher", open);
		editor.commit();
		appSwitcher = open;
	}

	/**
	 * Config's version is the value that readClientId, saveClientId and checkVersionChanged
	 * compare stored values against.
	 */
	private void initVersion() {
		String version = "4.2.9";

		Config.setVersion(version);
	}

	public static String getFrom() {
		return Config.getFrom();
	}

	/**
	 * Zeroing the counts broadcasts only if any of them was non-zero, because updateMsgCounts
	 * returns early when nothing changes.
	 */
	public void resetStats() {
		this.updateMsgCounts(0, 0, 0, 0);
		DatabaseService.cleanUp();
	}

	/**
	 * Tries the soft-reference map first, then ImageCacheManager, and a hit there is put back as a
	 * new SoftReference. A cleared reference counts as a miss, and null comes back when both miss;
	 * imageCache is created in init.
	 */
	public com.baidu.adp.widget.ImageView.ImageData getCachedImage(String key) {

		SoftReference ref;
		com.baidu.adp.widget.ImageView.ImageData image = null;

		ref = (SoftReference) imageCache.get(key);
		if (ref != null && ref.get() != null) {

			image = (com.baidu.adp.widget.ImageView.ImageData) ref.get();
		} else {

			image = com.baidu.tbadk.cache.ImageCacheManager.getInstance().getImage(key);
			if (image != null) {
				imageCache.put(key, new SoftReference(image));
			}
		}
		return image;
	}

	public boolean isDisplayPhoto() {
		return displayPhoto;
	}

	public boolean isManageMode() {
		return manageMode;
	}

	/**
	 * Bit n tests the mask 1 << n, so bit 3 checks 8; bits outside 0..31 report true, so callers
	 * treat them as already seen.
	 */
	public boolean isGuideBitSet(int bit) {
		if (bit < 0 || bit >= 32) {
			return true;
		} else if ((guidePageBits & (1 << bit)) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Out-of-range bits are ignored; a valid bit is OR-ed in and the whole mask is committed right
	 * away.
	 */
	public void setGuideBit(int bit) {
		if (bit < 0 || bit >= 32)
			return;

		guidePageBits |= 1 << bit;

		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putInt("guide_page_bits", guidePageBits);
		editor.commit();
	}

	/**
	 * Returns null when no account is active; otherwise it also logs the id.
	 */
	public static String getCurrentAccountId() {
		String accountId = null;
		if (currentAccount != null) {
			accountId = currentAccount.getID();
			TiebaLog.i("TiebaSDK", "getCurrentAccount", String
					.valueOf(currentAccount.getID()));
		}
		return accountId;
	}

	public static void setCurrentAccount(AccountData newAccount) {
		currentAccount = newAccount;
	}

	public static String getBduss() {
		String bduss = null;
		if (currentAccount != null) {
			bduss = currentAccount.getBDUSS();
		}
		return bduss;
	}

	public static AccountData getAccountData() {
		return currentAccount;
	}

	public static String getAccountName() {
		String accountName = null;
		if (currentAccount != null) {
			accountName = currentAccount.getAccount();
		}
		return accountName;
	}

	public static void setAccountData(AccountData accountData) {
		currentAccount = accountData;
	}

	public int getUseTimes() {
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);
		int lastUseTimes = prefs.getInt("tdatabaseusetimes", 0);
		TiebaLog.i("TiebaSDK", "getAPPUseTimes", String.valueOf(lastUseTimes));
		return lastUseTimes;
	}

	public void setUseTimes(int times) {
		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putInt("tdatabaseusetimes", times);
		editor.commit();
	}

	public long getDatabaseCreateTime() {
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);
		long lastCreateTime = prefs.getLong("tdatabasecreatetime", 0);
		TiebaLog.i("TiebaSDK", "getTDatabaseCreateTime", DateHelper
				.formatTime(lastCreateTime));
		return lastCreateTime;
	}

	public long getUpdateNotifyTime() {
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);
		return prefs.getLong("update_notify_time", 0);
	}

	public void markDatabaseCreated() {
		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		Date currentDate = new Date();
		editor.putLong("tdatabasecreatetime", currentDate.getTime());
		editor.commit();
	}

	/**
	 * If tdatabasecreatetime was never written, getDatabaseCreateTime returns 0, so the age check
	 * is met as soon as the use count exceeds 50.
	 */
	public boolean isUsageThresholdReached() {
		Date now = new Date();
		int useTimes = this.getUseTimes();
		// more than 50 uses and more than 30 days since the database was created
		if (useTimes > 50
				&& now.getTime() - this.getDatabaseCreateTime() > 2592000000L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null or empty tokens are ignored, and so is any token while no account is active; the update
	 * is synchronized on the Application object.
	 */
	public void setTbs(String tbs) {
		if (tbs != null && tbs.length() > 0) {
			synchronized (app) {
				if (currentAccount != null) {
					currentAccount.setTbs(tbs);
				}
			}
		}
	}

	public String getTbs() {
		String accountTbs = null;
		if (currentAccount != null) {
			accountTbs = currentAccount.getTbs();
		}
		return accountTbs;
	}

	/**
	 * The stored form is the version, a tab, then the id: with Config version "4.2.9",
	 * "4.2.9\tabc" yields "abc". A different version prefix, or no tab at all, clears the stored
	 * entry and returns null, so ids do not survive a version change.
	 */
	public static String readClientId(Context contxt) {
		SharedPreferences prefs = contxt.getSharedPreferences("settings", 0);
		String clientId = prefs.getString("client_id", null);

		if (clientId != null) {
			int pos = clientId.indexOf("\t");
			if (pos != -1) {
				String versionString = clientId.substring(0, pos);
				if (!Config.getVersion().equals(versionString)) {
					clearClientId(app);
					clientId = null;
				} else {
					clientId = clientId.substring(pos + 1);
				}
			} else {
				clearClientId(app);
				clientId = null;
			}
		}

		TiebaLog.i("TiebaSDK", "readClientId", clientId);
		return clientId;
	}

	public static String getClientId() {
		return clientId;
	}

	public static void clearClientId(Context contxt) {
		SharedPreferences.Editor editor = contxt.getSharedPreferences(
				"settings", 0).edit();
		editor.remove("client_id");
		editor.commit();
	}

	/**
	 * Null or empty ids are not saved, and the version prefix written here is what readClientId
	 * checks.
	 */
	public static void saveClientId(Context contxt, String client_id) {
		if (client_id != null && client_id.length() > 0) {
			SharedPreferences.Editor editor = contxt.getSharedPreferences(
					"settings", 0).edit();
			editor.putString("client_id", Config.getVersion() + "\t"
					+ client_id);
			editor.commit();
		}
	}

	public static void setClientId(String cId) {
		clientId = cId;
	}

	public int getMsgFrequence() {
		return msgFrequency;
	}

	/**
	 * Frequency 300 posts message 2 via setMsgFrequence; enabling the flags leaves the counts as
	 * they are, since only disabling clears them.
	 */
	public void resetDefaults() {
		this.setMsgFrequence(300);
		this.setMsgEnabled(true);
		this.setAdEnabled(true);

		this.setSoundEnabled(true);
	}

	public void setAlertEnabled(boolean enabled) {
		if (this.alertEnabled != enabled) {
			this.alertEnabled = enabled;
		}
	}

	public void setVibrateEnabled(boolean enabled) {
		this.vibrateEnabled = enabled;
	}

	/**
	 * 0 turns both alert and vibrate off, 1 turns on alert only, 2 turns on vibrate only, and any
	 * other value turns both on.
	 */
	public void setNotifyMode(int notifyMode) {
		if (notifyMode == 0) {
			TiebaSdk.getInstance().setAlertEnabled(false);
			TiebaSdk.getInstance().setVibrateEnabled(false);
		} else if (notifyMode == 1) {
			TiebaSdk.getInstance().setAlertEnabled(true);
			TiebaSdk.getInstance().setVibrateEnabled(false);
		} else if (notifyMode == 2) {
			TiebaSdk.getInstance().setAlertEnabled(false);
			TiebaSdk.getInstance().setVibrateEnabled(true);
		} else {
			TiebaSdk.getInstance().setAlertEnabled(true);
			TiebaSdk.getInstance().setVibrateEnabled(true);
		}
	}

	/**
	 * Zero clears all four counts and posts message 3, and any other value posts message 2;
	 * SdkHandlerCallback has no branch for either, so both reach its default case.
	 */
	public void setMsgFrequence(int frequence) {
		TiebaLog.i(this.getClass().getName(), "setMsgFrequence",
				String.valueOf(frequence));

		this.msgFrequency = frequence;

		if (frequence == 0) {
			this.updateMsgCounts(0, 0, 0, 0);
			messageHandler.sendMessage(messageHandler.obtainMessage(3));
		} else {
			messageHandler.sendMessage(messageHandler.obtainMessage(2));
		}

	}

	public boolean isMsgEnabled() {
		return msgEnabled;
	}

	/**
	 * Disabling clears the fans count through setFansCount, which broadcasts if that count was
	 * non-zero.
	 */
	public void setMsgEnabled(boolean enabled) {
		this.msgEnabled = enabled;
		if (enabled == false) {
			this.setFansCount(0);
		}
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Disabling clears the at-me count.
	 */
	public void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
		if (enabled == false) {
			this.setAtMeCount(0);
		}
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	/**
	 * Disabling clears the relay count.
	 */
	public void setAdEnabled(boolean enabled) {
		this.adEnabled = enabled;
		if (enabled == false) {
			this.setRelayCount(0);
		}
	}

	/**
	 * Depends only on the message frequency being positive, not on any count.
	 */
	public boolean hasUnread() {
		if (this.msgFrequency > 0)
			return true;
		else
			return false;
	}

	/**
	 * Starts TiebaMessageService only when hasUnread is true, and any failure to start it is
	 * logged rather than thrown.
	 */
	static public void startMsgReceive() {
		boolean has = TiebaSdk.getInstance().hasUnread();
		if (has == true) {
			try {
				Intent serviceIntent = new Intent(app,
						TiebaMessageService.class);
				app.startService(serviceIntent);
			} catch (Exception e) {
				TiebaLog.e("TiebaApplication", "startMsgReceive", e.toString());
			}
		}
	}

	public long getRelayCount() {
		return this.relayCount;
	}

	/**
	 * Negative counts are ignored, and the other three counts are passed through unchanged so only
	 * this one moves; the at-me and fans setters follow the same pattern.
	 */
	public void setRelayCount(long count) {
		if (count >= 0) {
			this.updateMsgCounts(count, this.getAtMeCount(),
					this.getFansCount(), this.getPletterCount());
		}
	}

	public long getAtMeCount() {
		return this.atMeCount;
	}

	public void setAtMeCount(long count) {
		if (count >= 0) {
			this.updateMsgCounts(this.getRelayCount(), count,
					this.getFansCount(), this.getPletterCount());
		}
	}

	public long getFansCount() {
		return this.fansCount;
	}

	public void setFansCount(long count) {
		if (count >= 0) {
			this.updateMsgCounts(this.getRelayCount(), this.getAtMeCount(),
					count, this.getPletterCount());
		}
	}

	public long getPletterCount() {
		return this.pletterCount;
	}

	public int getViewImageQuality() {
		return this.viewImageQuality;
	}

	public boolean isShowImages() {
		return this.showImages;
	}

	public int getFontSizeLevel() {
		return this.fontSizeLevel;
	}

	public void setAbstractState(boolean value) {
		this.abstractState = value;

		SharedPreferences.Editor editor = app.getSharedPreferences("settings", 0).edit();
		editor.putBoolean("abstract_state", value);
		editor.commit();
	}

	public boolean isAbstractState() {
		return this.abstractState;
	}

	public void setOpenLocalPopularize(boolean value) {
		this.openLocalPopularize = value;

		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putBoolean("open_local_popularize", value);
		editor.commit();
	}

	public int getWebviewCrashCount() {
		return this.webviewCrashCount;
	}

	public void setWebviewCrashCount(int count) {
		this.webviewCrashCount = count;

		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putInt("webview_crash_count", count);
		editor.commit();
	}

	public int getNewVcodeWebviewCrashCount() {
		return this.newVcodeWebviewCrashCount;
	}

	public void setNewVcodeWebviewCrashCount(int count) {
		this.newVcodeWebviewCrashCount = count;

		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putInt("new_vcode_webview_crash_count", count);
		editor.commit();
	}

	public void setVersionData(VersionData data) {
		this.versionData = data;
	}

	/**
	 * Returns without broadcasting when nothing changed. The code is 1 if any count rose, else 2
	 * if any fell; a mixed change such as relay 2 to 3 with fans 5 to 4 gives 1, because increases
	 * are tested first. All four fields are stored before broadcastMsg reads them through the
	 * getters.
	 */
	public void updateMsgCounts(long relayCount, long atMeCount,
			long fansCount, long pletterCount) {
		if (relayCount == this.relayCount && atMeCount == this.atMeCount
				&& fansCount == this.fansCount
				&& pletterCount == this.pletterCount)
			return;

		int ret = 0;
		if (relayCount > this.relayCount || atMeCount > this.atMeCount
				|| fansCount > this.fansCount
				|| pletterCount > this.pletterCount) {
			ret = 1;
		} else if (relayCount < this.relayCount || atMeCount < this.atMeCount
				|| fansCount < this.fansCount
				|| pletterCount < this.pletterCount) {
			ret = 2;
		}

		this.relayCount = relayCount;
		this.atMeCount = atMeCount;
		this.fansCount = fansCount;
		this.pletterCount = pletterCount;

		this.broadcastMsg();
		this.onCountsChanged(ret);
	}

	private void onCountsChanged(int ret) {
	}

	public static boolean isReady() {
		return TiebaSdk.ready;
	}

	public static void setReady(boolean ready) {
		TiebaSdk.ready = ready;
	}

	/**
	 * Sends all four counts as long extras, while the log line shows only the first three.
	 */
	private void broadcastMsg() {

		Intent msgIntent = new Intent("com.baidu.tiebasdk.broadcast.notify");
		msgIntent.putExtra("relay", this.getRelayCount());
		msgIntent.putExtra("at_me", this.getAtMeCount());
		msgIntent.putExtra("fans", this.getFansCount());
		msgIntent.putExtra("pletter", this.getPletterCount());
		app.sendBroadcast(msgIntent);
		TiebaLog.i(app.getClass().getName(), "broadcastMsg",
				"sendBroadcast: "
						+ String.format("%d %d %d", this.getRelayCount(),
								this.getAtMeCount(), this.getFansCount()));
	}

	public LimitedCache getLargeImageCache() {
		return largeImageCache;
	}

	/**
	 * Derived from imageQuality: 1 gives 900, 3 gives 300, and any other value, such as 2, gives
	 * 600.
	 */
	public int getRefreshInterval() {
		int interval = 600;

		switch (this.imageQuality) {
		case 1:
			interval = 900;
			break;
		case 3:
			interval = 300;
			break;
		}
		return interval;
	}

	/**
	 * Each change in the count is re-evaluated by updateResumeTimer.
	 */
	public void incrementResume() {
		++resumeCount;
		this.updateResumeTimer();
	}

	public void decrementResume() {
		--resumeCount;
		this.updateResumeTimer();
	}

	// reports the usage time one minute after the last activity was paused
	private void updateResumeTimer() {
		// Outside the main process no usage timing is done at all.
		if (!isMainProcess()) {
			return;
		}

		// An extra decrement would drive the count negative, so clamping it to 0 keeps the next
		// resume counting from zero.
		if (resumeCount < 0) {
			resumeCount = 0;
		}
		// Timing starts only on the first resume of a session, and later resumes keep the original
		// start.
		if (resumeStartTime == 0 && resumeCount > 0) {
			resumeStartTime = System.nanoTime();
		}
		TiebaLog.i(app.getClass().getName(), "mResumeNum = ", String
				.valueOf(resumeCount));

		// Dropping any pending report means that a resume within the minute continues the same
		// session instead of ending it.
		messageHandler.removeMessages(4);
		// For example, a count going from 1 to 0 at time T schedules message 4 for T plus 60 s,
		// and the handler subtracts that minute back out.
		if (resumeCount == 0 && resumeStartTime > 0) {
			messageHandler.sendMessageDelayed(messageHandler
					.obtainMessage(4), 60 * 1000);
		}

	}

	/**
	 * Compares the version stored under "lase_version" with Config's. On a mismatch, including a
	 * first run where the key is absent and reads as "", it saves the old value as active_version,
	 * stores the new version and returns true.
	 */
	public boolean checkVersionChanged() {
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);
		String oldVersion = prefs.getString("lase_version", "");

		if (!oldVersion.equals(Config.getVersion())) {
			this.setActiveVersion(oldVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lase_version", Config.getVersion());
			editor.commit();
			return true;
		} else {
			return false;
		}

	}

	public void setActiveVersion(String active_version) {
		SharedPreferences.Editor editor = app.getSharedPreferences("settings",
				0).edit();
		editor.putString("active_version", active_version);
		editor.commit();
	}

	/**
	 * The "active_clear" marker written by clearActiveVersion reads back as null, and an absent
	 * key gives an empty string.
	 */
	public String getActiveVersion() {
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);
		String activeVersion = prefs.getString("active_version", "");

		return "active_clear".equals(activeVersion) ? null : activeVersion;
	}

	public void clearActiveVersion() {
		this.setActiveVersion("active_clear");
	}

	/**
	 * Creates one single-thread executor on first use, so page-view tasks run one at a time in the
	 * order they were submitted.
	 */
	public void addImagePv(int imagePos, int imageCount, String threadId) {
		if (executorService == null) {
			executorService = java.util.concurrent.Executors
					.newSingleThreadExecutor();
		}
		TiebaLog.i(this.getClass().getName(), "pv_addImagePv", "img_num="
				+ imagePos + " img_total" + imageCount);
		ImagePvTask thread = new ImagePvTask(
				imagePos, imageCount);
		thread.setThreadId(threadId);
		executorService.execute(thread);
	}

	public void setClientTag(String tag) {
		clientTag = tag;
	}

	public String getClientTag() {
		return clientTag;
	}

	public void setConfigFrom(String from) {
		com.baidu.tiebasdk.data.Config.setFrom(from);
	}

	public void setGpuDefault(boolean on) {
		this.defaultGpu = on;
	}
	
	public boolean isGpuDefault(){
		return this.defaultGpu;
	}
	
	private void startStatThread() {
		new StatThread(this).start();
	}

	public String getAppPackageName() {
		return appPackageName;
	}
}
