/*
 * Process-wide singleton that keeps the signed-in user's claimed gift codes and drives the claim
 * flow. A paged load (addListener, then requestGifts, then GiftLoadCallback) fills the in-memory
 * list, the id index and the local database. notifyListeners then hands the filtered list once to
 * each queued callback. Claiming checks the login, the local cache, the config switch and whether
 * the game is installed or downloading, and then either requests the code or shows a download
 * prompt. App and download events keep the open code dialog's button in step with the game's
 * state, through the buttonTextId and clickListener fields that updateButton writes.
 */
package com.baidu.gamecenter.discussArea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadListener;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.gamecenter.downloads.DownloadRecord;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppLookup;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.myapp.db.UserGiftDao;
import com.baidu.gamecenter.request.ResultListener;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.AsyncTaskBase;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class GiftManager implements DownloadListener,
		com.baidu.gamecenter.myapp.DownloadListener {
	private static GiftManager instance;

	/**
	 * Callbacks waiting for the current load; they are copied and cleared on completion, so each
	 * one is answered at most once per load.
	 */
	Set<GiftListCallback> listeners = new CopyOnWriteArraySet<GiftListCallback>();

	/**
	 * True while a paged load runs; it is guarded by lock so that addListener starts only one load
	 * at a time.
	 */
	boolean loading;

	Object lock = new Object();

	AppItem currentApp;
	CustomDialog pendingDialog;
	private CustomDialog confirmDialog;
	/**
	 * Consumed by resumePendingGift, which clears this field and pendingCallback only when it
	 * retries the claim.
	 */
	com.baidu.gamecenter.data.GiftInfo pendingGift;
	GiftActionCallback pendingCallback;
	CustomDialog giftDetailDialog;
	/**
	 * Shared output of updateButton, read by showGiftCodeDialog and onStateChanged; it starts as
	 * the download label.
	 */
	private int buttonTextId = R.string.download_item_download;
	private OnClickListener clickListener;

	/**
	 * Ids for which a code request was sent; it is kept only in memory, so isGiftClaimed loses
	 * them when the process ends.
	 */
	Set<Integer> requestedGiftIds = new HashSet<Integer>();
	/**
	 * Gifts of cachedUid, loaded from the database and appended to by the load callback; loadGifts
	 * assigns it only for a non-empty uid.
	 */
	ArrayList gifts;
	/**
	 * The uid whose gifts are held in gifts and giftsById; a different session uid triggers a
	 * reload in getGift and getGiftsForCurrentUser.
	 */
	String cachedUid;
	/**
	 * Id index over gifts; its monitor also guards gifts.
	 */
	SparseArray giftsById = new SparseArray();
	Context context;
	UserGiftDao database;
	LoginManager accountManager;
	private DownloadManager downloadManager;

	/**
	 * Keeps only the application context, so the singleton holds no Activity; initialize runs last
	 * because it registers this object as a listener.
	 */
	private GiftManager(Context context) {
		this.context = context.getApplicationContext();
		database = new UserGiftDao(this.context);
		accountManager = LoginManager.getInstance(this.context);
		downloadManager = DownloadManager.getInstance(this.context);
		initialize();
	}

	/**
	 * Synchronized lazy singleton; the context passed on the first call is the one kept.
	 */
	public static synchronized GiftManager getInstance(Context context) {
		if (instance == null) {
			instance = new GiftManager(context);
		}
		return instance;
	}

	/**
	 * Each page gets a new request and a callback bound to uid, so every response can be checked
	 * against the session that is current when it returns.
	 */
	void requestGifts(int page, String uid) {
		GiftListRequest request = new GiftListRequest(context);
		request.setPage(page);
		request.start(new GiftLoadCallback(this, uid));
	}

	/**
	 * Maps a download state to a button label and click handler, storing both in fields instead of
	 * returning them. In WILLDOWNLOAD, a gift with a package name opens its game detail, a gift
	 * without one switches to the search label, and a null gift (as onStateChanged passes) leaves
	 * no handler. States not listed keep the previous values.
	 */
	private void updateButton(AppInfo gift, AppItem currentApp,
			DownloadState state) {
		switch (state) {
		case WAITINGDOWNLOAD:
			buttonTextId = R.string.download_item_waitingDownload;
			clickListener = null;
			break;
		case DOWNLOADING:
			buttonTextId = R.string.download_item_progress;
			clickListener = new OpenDownloadsClickListener(this);
			break;
		case DOWNLOAD_FINISH:
			buttonTextId = R.string.download_item_install;
			clickListener = new OpenAppDetailClickListener(this, currentApp);
			break;
		case INSTALLED:
			buttonTextId = R.string.download_item_open;
			clickListener = new LaunchAppClickListener(this, currentApp);
			break;
		case WILLDOWNLOAD:
			buttonTextId = R.string.download_item_download;
			if (gift != null) {
				if (!TextUtils.isEmpty(gift.getPackageName())) {
					clickListener = new ShowGameDetailClickListener(this, gift);
				} else {
					buttonTextId = R.string.download_item_search;
					clickListener = new SearchBoxClickListener(this, gift);
				}
			} else {
				clickListener = null;
			}
			break;
		case UPDATE:
			buttonTextId = R.string.download_item_update;
			clickListener = new DownloadClickListener(this, currentApp);
			break;
		case PAUSED:
			buttonTextId = R.string.download_item_continue;
			clickListener = new RetryDownloadClickListener(this, currentApp);
			break;
		case DOWNLOAD_ERROR:
			buttonTextId = R.string.download_item_retry;
			clickListener = new GoToDownloadsClickListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the uid at request time and hands it to the callback. It then records the id and calls
	 * onRefresh at once, before any response arrives.
	 */
	void requestGift(com.baidu.gamecenter.data.GiftInfo gift, GiftActionCallback callback) {
		String uid = SapiAccountManager.getInstance().getSession().uid;
		GiftCodeRequest request = new GiftCodeRequest(context);
		request.giftId = gift.getGiftId();
		request.start(new GiftRequestCallback(this, gift, request, uid,
				callback));
		requestedGiftIds.add(gift.getGiftId());
		callback.onRefresh();
	}

	/**
	 * Builds the user's list before taking the lock. It then snapshots and clears listeners and
	 * resets loading in one block, so a callback that arrives during the loop starts a fresh load
	 * instead of being lost. On failure the callers get onDone instead of the list.
	 */
	void notifyListeners(boolean success) {
		ArrayList list = getGiftsForCurrentUser();
		ArrayList<GiftListCallback> callbacks;
		synchronized (lock) {
			callbacks = new ArrayList<GiftListCallback>(listeners);
			listeners.clear();
			loading = false;
		}

		for (GiftListCallback callback : callbacks) {
			if (success) {
				callback.onListLoaded(list);
			} else {
				callback.onDone();
			}
		}
	}

	/**
	 * A game counts as present if its package name matches an installed item in the game category
	 * or any item that is downloading. For example, a gift whose game is half downloaded skips the
	 * prompt and is requested directly.
	 */
	private boolean isAppInstalled(com.baidu.gamecenter.data.GiftInfo gift) {
		String appName = gift.getAppInfo().getPackageName();
		Collection array = AppManager.getInstance(context).getItemsByCategory(
				"game");
		for (AppItem item : (AppItem[]) array.toArray(new AppItem[array.size()])) {
			if (TextUtils.equals(appName, item.getPackageName())) {
				return true;
			}
		}
		/**
		 * 查找是否正在下载
		 */
		Collection<AppItem> downloadingItems = AppManager.getInstance(context)
				.getDownloadingItems().values();
		for (AppItem item : downloadingItems) {
			if (TextUtils.equals(appName, item.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run in this order: already claimed locally, gifts switched off in config, game
	 * present. If the game is absent and its package name is non-empty, the user is prompted to
	 * download it. If the package name is empty, the code is requested directly.
	 */
	void tryClaimGift(Activity activity, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		GiftInfo localGift = getGift(gift.getGiftId());
		if (localGift != null) {
			// 本地已领取过此礼包
			if (callback != null)
				callback.onFailure(this.context
						.getString(R.string.gift_toast_claimed));
			return;
		}

		if (!ConfigManager.getInstance(this.context).isGiftEnabled()) {
			if (callback != null) {
				callback.onFailure(this.context
						.getString(R.string.gift_disabled));
			}
			return;
		}

		if (isAppInstalled(gift)) {// 如果app已经安装
			requestGift(gift, callback);
		} else {
			// 如果app没有安装：包名不为空时提示下载游戏，包名为空时直接领取
			if (gift.getAppInfo() == null
					|| !TextUtils.isEmpty(gift.getAppInfo().getPackageName())) {
				promptGift(activity, gift, callback);
			} else {
				requestGift(gift, callback);
			}
		}
	}

	/**
	 * Fragment version of the Activity overload, with the same checks in the same order; only the
	 * prompt takes its Activity from the fragment.
	 */
	private void tryClaimGift(Fragment fragment, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		GiftInfo localGift = getGift(gift.getGiftId());
		if (localGift != null) {
			// 本地已领取过此礼包
			if (callback != null)
				callback.onFailure(this.context
						.getString(R.string.gift_toast_claimed));
			return;
		}

		if (!ConfigManager.getInstance(this.context).isGiftEnabled()) {
			if (callback != null) {
				callback.onFailure(this.context
						.getString(R.string.gift_disabled));
			}
			return;
		}

		if (isAppInstalled(gift)) {// 如果app已经安装
			requestGift(gift, callback);
		} else {
			if (gift.getAppInfo() == null
					|| !TextUtils.isEmpty(gift.getAppInfo().getPackageName())) {
				promptGift(fragment, gift, callback);
			} else {
				requestGift(gift, callback);
			}
		}
	}

	/**
	 * Clears the index first, so an empty uid leaves it empty while gifts and cachedUid keep their
	 * old values. The monitor is reentrant, so calling this from inside getGift's synchronized
	 * block does not block.
	 */
	private void loadGifts(String uid) {
		synchronized (giftsById) {
			giftsById.clear();
			if (!TextUtils.isEmpty(uid)) {
				gifts = this.database.getGiftsByUid(uid);
				for (GiftInfo gift : (GiftInfo[]) this.gifts
						.toArray(new GiftInfo[this.gifts.size()])) {
					this.giftsById.put(gift.getGiftId(), gift);
				}

				this.cachedUid = uid;
			}
			return;
		}
	}

	private void promptGift(Activity activity, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		showConfirmDialog(activity, gift, callback);
	}

	private void promptGift(Fragment fragment, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		showConfirmDialog(fragment.getActivity(), gift, callback);
	}

	/**
	 * If AppManager has not been created yet, registration is handed to a background thread
	 * instead of being done here; the download listener is always added.
	 */
	private void initialize() {
		if (AppManager.isInstanceCreated()) {
			AppManager.getInstance(this.context).addListener(this);
		} else {
			new Thread(new AppManagerRegisterRunnable(this)).start();
		}
		this.downloadManager.addListener(this);
	}

	/**
	 * Commits synchronously to the settings preferences; getGiftTotalCount reads the value back
	 * and defaults to 0.
	 */
	final void saveGiftTotalCount(int count) {
		SharedPreferences preferences = this.context.getSharedPreferences(
				"settings_preference", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("game_gift_total_count", count);
		edit.commit();
	}

	/**
	 * Cancels any earlier prompt so only one stays open, then fills the app card. The action
	 * button reads search-and-claim when the package name is empty, and download-and-claim
	 * otherwise. The positive button cancels and the negative button carries the claim action. The
	 * icon loads only when the activity is a BaseActivity.
	 */
	private void showConfirmDialog(Activity activity, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		if (this.pendingDialog != null) {
			this.pendingDialog.cancel();
		}

		AppInfo appInfo = gift.getAppInfo();
		View layout = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_apk_info, null);
		((TextView) layout.findViewById(R.id.app_name_text)).setText(appInfo
				.getSname());
		((TextView) layout.findViewById(R.id.app_version_size_text))
				.setText(appInfo.getCateName() + " " + appInfo.getSize());
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).getLifecycleHelper().displayImage(
					appInfo.getIconUrl(),
					(ImageView) layout.findViewById(R.id.app_icon));
		}
		String btnLabel = TextUtils.isEmpty(appInfo.getPackageName()) ? this.context
				.getString(R.string.gift_search_and_claim)
				: this.context.getString(R.string.gift_download_and_claim);
		AlertDialogBuilder builder = new AlertDialogBuilder(activity)
				.setTitle(R.string.gift_claim)
				.setCustomView(layout)
				.setPositiveButton(R.string.cancel,
						new CancelDialogListener(this))
				.setNegativeButton(btnLabel,
						new ConfirmGiftDialogListener(this, appInfo, gift,
								callback))
				.setOnCancelListener(new DialogCancelListener(this));
		this.confirmDialog = builder.show();
		this.pendingDialog = this.confirmDialog;
	}

	public UserGiftDao getDatabase() {
		return this.database;
	}

	/**
	 * If the pending game is now present, or has an empty package name, the callback refreshes and
	 * ActivityUiRunnable is posted with a delay of 3000, while pendingGift stays set. Otherwise
	 * the claim is retried, which may prompt again, and the pending pair is cleared.
	 */
	public void resumePendingGift(Activity activity) {
		if (this.pendingGift != null) {
			if (isAppInstalled(pendingGift)
					|| (pendingGift.getAppInfo() != null && TextUtils
							.isEmpty(pendingGift.getAppInfo().getPackageName()))) {
				if (pendingCallback != null) {
					pendingCallback.onRefresh();
				}

				AsyncTaskBase.postDelayed(new ActivityUiRunnable(this, activity), 3000L);
			} else {
				tryClaimGift(activity, this.pendingGift, this.pendingCallback);
				this.pendingGift = null;
				this.pendingCallback = null;
			}
		}
	}

	/**
	 * A logged-out user gets a dialog: its go-for-it button passes the gift, callback and activity
	 * to LoginActivityDialogListener, and give-up just closes it.
	 */
	public void claimGift(Activity activity, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		if (!this.accountManager.isLoggedIn()) {
			new AlertDialogBuilder(activity)
					.setTitle(R.string.claim_needs_login_title)
					.setMessage(R.string.claim_needs_login)
					.setNegativeButton(
							R.string.claim_needs_login_go_for_it,
							new LoginActivityDialogListener(this, gift,
									callback, activity))
					.setPositiveButton(R.string.claim_needs_login_give_up,
							null).show();
		} else {
			tryClaimGift(activity, gift, callback);
		}
	}

	/**
	 * Copies the code to the clipboard with the clipboard API that fits the running platform
	 * level. It then builds an AppInfo from the code's app fields and resolves the local app to
	 * choose the button state, using WILLDOWNLOAD when no app is found. A missing description is
	 * taken from the gift's usage and saved back through NotifyGiftRunnable. If neither exists, a
	 * default text is shown, and that text is itself clickable.
	 */
	@SuppressLint("NewApi")
	public void showGiftCodeDialog(final Activity activity, GiftInfo giftCode,
			com.baidu.gamecenter.data.GiftInfo gift) {
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(giftCode.getNumber());// 复制到剪切板
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(giftCode.getNumber());
		}
		if (this.giftDetailDialog != null) {
			this.giftDetailDialog.cancel();
		}

		AppInfo app = new AppInfo();
		app.setDocid(giftCode.getDownloadUrl());
		app.setDownloadUrl(giftCode.getDownloadInner());
		app.setIconUrl(giftCode.getIcon());
		app.setSname(giftCode.getAppName());
		app.setPackageName(giftCode.getPackageName());
		app.setVersionCode(giftCode.getVersionCode());
		String installKey = AppUtils.makeAppKey(app.getPackageName(),
				app.getVersionCode());
		app.setInstallState(installKey);
		DownloadState defaultState = DownloadState.WILLDOWNLOAD;
		AppItem currentApp = AppLookup.resolveNewApp(app, this.context);
		this.currentApp = currentApp;
		if (currentApp != null) {
			defaultState = currentApp.getState();
		}
		updateButton(app, this.currentApp, defaultState);

		View layout = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_gift_code, null);
		String description = null;
		if (!TextUtils.isEmpty(giftCode.getDescription())) {
			description = giftCode.getDescription();
		} else if (gift != null && gift.getUsage() != null) {
			description = gift.getUsage();
			giftCode.setDescription(description);
			AsyncTaskBase.post(new NotifyGiftRunnable(this, giftCode));
		}

		TextView text = (TextView) layout.findViewById(R.id.gift_detail);
		if (!TextUtils.isEmpty(description)) {
			text.setText(Html.fromHtml(description));
		} else {
			text.setText(Html.fromHtml(this.context
					.getString(R.string.gift_detail_default)));
			text.setOnClickListener(new GiftCodeDialogDetailClickListener(this,
					giftCode, activity));
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(activity)
				.setTitle(R.string.gift_opened_and_copied).setCustomView(layout)
				.setPositiveButton(R.string.cancel, new DismissDialogListener(this))
				.setNegativeButton(buttonTextId, null);
		this.giftDetailDialog = builder.show();
		// The handler is set on the shown button, not through the builder; onStateChanged and
		// onDownloadProgress later swap it in the same way.
		this.giftDetailDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(clickListener);
	}

	public void claimGift(Fragment fragment, com.baidu.gamecenter.data.GiftInfo gift,
			GiftActionCallback callback) {
		if (!this.accountManager.isLoggedIn()) {
			new AlertDialogBuilder(fragment.getActivity())
					.setTitle(R.string.claim_needs_login_title)
					.setMessage(R.string.claim_needs_login)
					.setPositiveButton(R.string.claim_needs_login_give_up, null)
					.setNegativeButton(
							R.string.claim_needs_login_go_for_it,
							new LoginFragmentDialogListener(this, gift,
									callback, fragment)).show();
		} else {
			tryClaimGift(fragment, gift, callback);
		}
	}

	/**
	 * Does nothing for an empty list, so the listener is not called in that case.
	 */
	public void requestGiftCodes(Context context, ArrayList localGifts,
			ResultListener listener) {
		if (!NetworkUtils.isEmpty(localGifts)) {
			GiftStatusRequest request = new GiftStatusRequest(context,
					localGifts);
			request.start(new DeleteGiftsCallback(this, listener));
		}
	}

	public void saveLastLoadUid(String uid) {
		SharedPreferences preferences = this.context.getSharedPreferences(
				"settings_preference", 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("game_gift_last_load_UID", uid);
		edit.commit();
	}

	/**
	 * Reacts only to the app shown in the code dialog, matched by key. The stored item's state is
	 * updated even when the dialog is closed, but the button changes only while it is showing.
	 * updateButton gets a null gift here, so WILLDOWNLOAD leaves the button without a handler.
	 */
	@Override
	public void onStateChanged(String appKey, DownloadState state) {
		AppItem stateApp = AppManager.getInstance(this.context)
				.getItemStore().getByKey(appKey);
		if ((stateApp != null)
				&& (this.currentApp != null)
				&& (TextUtils.equals(stateApp.getKey(),
						this.currentApp.getKey()))) {
			stateApp.setState(state);
			if ((this.giftDetailDialog != null)
					&& (this.giftDetailDialog.isShowing())) {
				updateButton(null, stateApp, state);
				this.giftDetailDialog.getButton(
						DialogInterface.BUTTON_NEGATIVE).setText(buttonTextId);
				this.giftDetailDialog.getButton(
						DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
						clickListener);
			}
		}
	}

	@Override
	public void onProgress(int progress) {
	}

	/**
	 * Uses the same key match as onStateChanged. For patch downloads the label shows the second
	 * element of getPatchProgress instead of the raw progress value, giving a label such as
	 * "progress: 40%".
	 */
	@Override
	public void onDownloadProgress(long downloadId, int progress) {
		DownloadManager downloadManger = DownloadManager.getInstance(this.context);
		DownloadRecord record = downloadManger.getRecord(downloadId);
		if (record != null) {
			AppItem progressApp = AppManager.getInstance(this.context)
					.getItemStore().getByKey(record.key);
			if ((progressApp != null)
					&& (this.currentApp != null)
					&& (TextUtils.equals(progressApp.getKey(),
							this.currentApp.getKey()))) {
				progressApp.progress = progress;
				if ((this.giftDetailDialog != null)
						&& (this.giftDetailDialog.isShowing())) {
					if (progressApp.isPatchAvailable()) {
						this.giftDetailDialog.getButton(
								DialogInterface.BUTTON_NEGATIVE).setText(
								this.context
										.getString(R.string.download_item_progress)
										+ ": "
										+ progressApp.getPatchProgress()[1]
										+ "%");
					} else {
						this.giftDetailDialog.getButton(
								DialogInterface.BUTTON_NEGATIVE).setText(
								this.context
										.getString(R.string.download_item_progress)
										+ ": " + progress + "%");
					}
					this.giftDetailDialog.getButton(
							DialogInterface.BUTTON_NEGATIVE)
							.setOnClickListener(clickListener);
				}
			}
		}
	}

	public int getGiftTotalCount() {
		SharedPreferences preferences = this.context.getSharedPreferences(
				"settings_preference", 0);
		return preferences.getInt("game_gift_total_count", 0);
	}

	/**
	 * Reflects only code requests sent during this process, not gifts loaded from the database.
	 */
	public boolean isGiftClaimed(int giftId) {
		return this.requestedGiftIds.contains(giftId);
	}

	/**
	 * Returns null when logged out. When the session uid differs from cachedUid it reloads from
	 * the database first, then looks the id up in the index.
	 */
	public GiftInfo getGift(int giftId) {
		if (!this.accountManager.isLoggedIn()) {
			// 未登录
			return null;
		}
		SapiAccountManager sapiAccManager = SapiAccountManager.getInstance();
		String uid = sapiAccManager.getSession().uid;

		synchronized (this.giftsById) {
			if (!TextUtils.equals(this.cachedUid, uid)) {
				loadGifts(uid);
			}
			return (GiftInfo) this.giftsById.get(giftId);
		}
	}

	/**
	 * Returns a new list each time, empty when logged out. Unlike getGift, it checks the uid and
	 * reloads before taking the giftsById lock. Only entries whose stored uid matches the session
	 * are copied.
	 */
	public ArrayList getGiftsForCurrentUser() {
		ArrayList list = new ArrayList();
		if (!this.accountManager.isLoggedIn())
			return list;

		SapiAccountManager sapiAccManager = SapiAccountManager.getInstance();
		String uid = sapiAccManager.getSession().uid;

		if (!TextUtils.equals(this.cachedUid, uid)) {
			loadGifts(uid);
		}
		synchronized (this.giftsById) {
			for (GiftInfo gift : (GiftInfo[]) this.gifts
					.toArray(new GiftInfo[this.gifts.size()])) {
				if (TextUtils.equals(gift.getUid(), uid)) {
					list.add(gift);
				}
			}
		}

		return list;
	}

	/**
	 * Every callback is queued, but only one arriving while no load runs starts a load from page 0;
	 * null only starts the load (the background sync at start-up and after login). uid stays null
	 * when logged out.
	 */
	public void addListener(GiftListCallback callback) {
		String uid = null;
		synchronized (this.lock) {
			if (callback != null)
				this.listeners.add(callback);
			if (this.loading)
				return;
			this.loading = true;
		}

		if (this.accountManager.isLoggedIn()) {
			uid = SapiAccountManager.getInstance().getSession().uid;
		}
		// Called outside the lock; loading stays true until notifyListeners or the load callback
		// resets it.
		requestGifts(0, uid);
	}
}
