/*
 * Hosts the settings screen: it binds switch rows and clickable items from the layout, loads each
 * switch's state from PrefUtils in onResume, and writes changes back through onCheckChanged and
 * onClick. Taps on the about, help, terms and feedback items open CommonWebViewActivity with a
 * built URL, while the update item starts a forced ClientUpdater check behind a loading dialog.
 * Some switch changes are not saved at once: they open dialog 4 or 5, or start a root request
 * whose answer comes back through messageHandler. A silent-share receiver is registered in
 * onResume and unregistered in onPause, so it only listens while the screen is in front.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.gamecenter.login.LogoutHelper;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CheckChangeListener;
import com.baidu.gamecenter.ui.CheckableRelativeLayout;
import com.baidu.gamecenter.ui.LoadingDialog;
import com.baidu.gamecenter.ui.LoginActivity;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.gamecenter.util.NetworkUtils;
import com.baidu.gamecenter.util.PrefUtils;
import com.baidu.gamecenter.util.SessionTracker;
import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.gamecenter.util.config.UrlConfig;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.downloads.DownloadManager;
import com.baidu.sdk.clientupdate.ClientUpdater;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

public class SettingsActivity extends Activity implements View.OnClickListener,
		CheckChangeListener {
	CheckableRelativeLayout dataSwitch;
	CheckableRelativeLayout downloadConfirmSwitch;
	private RelativeLayout aboutItem, helpItem, termsItem, updateItem,
			shareItem;
	private CheckableRelativeLayout autoUpdateSwitch, notifySwitch,
			vibrateSwitch, shortcutSwitch;
	private View loginButton;
	private TextView increaseButton, decreaseButton, countText;

	Handler messageHandler;
	TextView dataStatusText;
	LoginManager loginManager;
	private TitleBar titleBar = null;
	private LoadingDialog loadingDialog;

	TextView userStatusText, userNameText;

	/**
	 * Set in onCreate from the "form_auto_clear" intent extra; when true, a back press calls
	 * GameCenter.killApp before the normal finish.
	 */
	boolean fromAutoClear = false;

	/**
	 * Built once with the activity and reused: onResume registers it for the silent-share action
	 * and onPause unregisters it, so registrations never overlap.
	 */
	private SettingsSilentShareReceiver silentShareReceiver = new SettingsSilentShareReceiver(this);

	/**
	 * Replaces the loadingDialog reference with a new dialog; the update click only calls this
	 * when no dialog is showing, so two are not stacked.
	 */
	private void showLoadingDialog() {
		loadingDialog = LoadingDialog
				.show(this, null, getApplicationContext().getString(
						R.string.loading_client_update), true);
	}

	/**
	 * Static and sets FLAG_ACTIVITY_NEW_TASK because the caller may pass an application context,
	 * as the feedback item does, and starting an activity from a non-activity context needs a new
	 * task.
	 */
	public static void openWebPage(Context context) {
		Intent intent = new Intent(context, CommonWebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String url = DeviceInfo.getInstance(context).buildUrl(
				UrlConfig.getInstance(context).getFeedbackUrl());
		// The built URL gets four more parameters, each joined with '&': the version name, then
		// device info, then OS version, then network type. The result is
		// "<url>&appversion=V&devinfo=D&os=O&net=N".
		StringBuffer urlStr = new StringBuffer(url);
		urlStr.append("&appversion=").append(
				DeviceInfo.getInstance(context).getVersionName());
		urlStr.append("&devinfo=");
		String devInfo = DeviceInfo.getInstance(context).getDeviceInfo();
		urlStr.append(devInfo).append("&os=").append(DeviceInfo.getInstance(context).getOsVersion())
				.append("&net=").append(NetworkUtils.getNetworkType(context));
		url = urlStr.toString();
		intent.putExtra("load_url", url);
		intent.putExtra("ueid", "61");
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);
	}

	/**
	 * Passes the switch state on as a message to messageHandler: what=4097 when checked, 4098 when
	 * not; how these are handled is decided by the handler assigned in onCreate.
	 */
	void postStateMessage(boolean checked) {
		if (checked) {
			Message.obtain(messageHandler, 4097)
					.sendToTarget();
		} else {
			Message.obtain(messageHandler, 4098)
					.sendToTarget();
		}
	}

	/**
	 * Safe to call whether or not a dialog was ever shown; it only dismisses one that is still
	 * showing.
	 */
	final void dismissLoadingDialog() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void openLoginPage() {
		Intent intent = new Intent(this, LoginActivity.class);
		LoginManager.getInstance(getApplicationContext()).openLoginPage(intent);
	}

	/**
	 * Saves the preference for the row that changed and logs its new value as a statistic event.
	 * Returning false in the download-confirm and data branches skips saving, so the choice is
	 * left to a dialog or to the root-request reply. Every other path returns true.
	 */
	@Override
	public boolean onCheckChanged(CheckableRelativeLayout layout,
			boolean checked) {
		if (layout == notifySwitch) {
			PrefUtils.setShowNotification(this, checked);
			StatisticProcessor.addEventValue(this,
					"012516",
					String.valueOf(checked));
		} else if (layout == vibrateSwitch) {
			PrefUtils.setNotificationVibrate(this, checked);
			StatisticProcessor.addEventValue(this,
					"012542",
					String.valueOf(checked));
		} else if (layout == downloadConfirmSwitch) {
			StatisticProcessor.addEventValue(this,
					"012538",
					String.valueOf(checked));
			// Switching confirmation off is never saved here; dialog 5 is shown instead, and its
			// buttons decide. Switching it on is saved at once.
			if (!checked) {
				showDialog(5);
				return false;
			} else {
				PrefUtils.setAlwaysConfirmDownload(this, true);
			}
		} else if (layout == shortcutSwitch) {
			StatisticProcessor.addEventValue(this,
					"012504",
					String.valueOf(checked));
			PrefUtils.setCreateShortcut(getApplicationContext(), checked);
			// Turning shortcut creation on also runs DownloadUtil.checkWifiDownload; turning it
			// off only stores the preference.
			if (checked == true) {
				DownloadUtil.checkWifiDownload(SettingsActivity.this);
			}
		} else if (layout == autoUpdateSwitch) {
			PrefUtils.setAutoUpdate(this, checked);
			StatisticProcessor.addEventValue(this,
					"012523",
					String.valueOf(checked));
		} else if (layout == dataSwitch) {
			StatisticProcessor.addEventValue(this,
					"012519",
					String.valueOf(checked));
			// Enabling needs two steps. If the user has not yet confirmed, dialog 4 is shown. If
			// they have, the row shows a querying text and is disabled while AppUtils.requestRoot
			// reports back through messageHandler. Disabling is stored at once.
			if (checked) {
				if (PrefUtils.isBaiduDataConfirmed(this)) {
					dataStatusText.setText(R.string.userinfo_querying);
					dataSwitch.setEnabled(false);
					AppUtils.requestRoot(SettingsActivity.this, messageHandler,
							null);
					return false;
				} else {
					showDialog(4);
					return false;
				}
			} else {
				PrefUtils.setBaiduDataEnabled(this, false);
			}
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		// Killing the app does not end this method: the event is still logged and
		// super.onBackPressed still runs.
		if(fromAutoClear) {
			GameCenter.killApp(this);
		}
		StatisticProcessor.addEventValue(
				this,
				"015101",
				"25");
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// With no BDUSS session the tap opens the login page; with one, it shows the logout dialog
		// instead.
		if (v == loginButton) {
			if (!LoginManager.getInstance(this).hasBdussSession()) {
				StatisticProcessor.addEvent(this,
						"012538");
				openLoginPage();
			} else {
				StatisticProcessor.addEvent(this,
						"012539");
				LogoutHelper.showLogoutDialog(this, new SettingsLoginDismissListener(this));
			}
		}

		if (v == aboutItem) {
			String url = DeviceInfo.getInstance(this).buildUrl(
					UrlConfig.getInstance(getApplicationContext())
							.getAboutUrl());
			Intent i = new Intent();
			i.setClass(this, CommonWebViewActivity.class);
			i.putExtra("load_url", url);
			i.putExtra("ueid", "46");
			i.setPackage(this.getPackageName());
			startActivity(i);
			StatisticProcessor.addEvent(this,
					"012536");
			StatisticProcessor.addEvent(
					this,
					"013717");
		} else if (v == helpItem) {
			String url = DeviceInfo.getInstance(this).buildUrl(
					UrlConfig.getInstance(getApplicationContext())
							.getHelpUrl());
			Intent intent = new Intent();
			intent.setClass(this, CommonWebViewActivity.class);
			intent.putExtra("load_url", url);
			intent.setPackage(this.getPackageName());
			startActivity(intent);
		} else if (v == termsItem) {
			String url = DeviceInfo
					.getInstance(getApplicationContext())
					.buildUrl(UrlConfig.getInstance(getApplicationContext())
							.getInstructionUrl());

			Intent i = new Intent(getApplicationContext(),
					CommonWebViewActivity.class);
			i.putExtra("load_url", url);
			i.setPackage(this.getPackageName());
			startActivity(i);

			StatisticProcessor.addEvent(this,
					"012533");
		} else if (v == updateItem) {
			// A second tap while the dialog is up reuses it but still starts a new update check.
			// If no update parameters can be built, the dialog is dismissed at once and no check
			// runs.
			if (null == loadingDialog || !loadingDialog.isShowing()) {
				showLoadingDialog();
			}
			JSONObject reqParam = DeviceInfo.getInstance(getApplicationContext())
					.getUpdateParams(false);
			if (null != reqParam) {
				final ClientUpdater clientUpdater = ClientUpdater
						.getInstance(getApplicationContext());
				clientUpdater.setContext(getApplicationContext());
				clientUpdater.forceCheckUpdate(updaterCallback, reqParam);
			} else {
				dismissLoadingDialog();
			}
			StatisticProcessor.addEvent(this,
					"012535");
		} else if (v == dataSwitch) {
			StatisticProcessor.addEvent(this,
					"012519");
		} else if (v == increaseButton) {
			// The stored value is one below the count shown. From stored 0 (shown 1): 0+1=1, then
			// ++ gives 2, which is shown, sent to DownloadManager, and stored as 1. The count is
			// capped at 3, which also disables the increase button.
			int errorCount = PrefUtils.getAutoErrorCount(this) + 1;
			++errorCount;
			if (errorCount >= 3) {
				errorCount = 3;
				increaseButton.setEnabled(false);
			}
			decreaseButton.setEnabled(true);
			countText.setText(String.valueOf(errorCount));
			// Stored one below the count shown, as onResume shows the stored value plus one.
			PrefUtils.setAutoErrorCount(this, errorCount - 1);
			DownloadManager.getInstance(this.getApplicationContext()).setAutoErrorCount(errorCount);
			StatisticProcessor.addEventValue(this,
					"012541", "1");
		} else if (v == decreaseButton) {
			// Mirror of the increase path, with the count floored at 1. From stored 1 (shown 2):
			// 1+1=2, then -- gives 1, which disables decrease and is stored as 0.
			int errorCount = PrefUtils.getAutoErrorCount(this) + 1;
			--errorCount;
			if (errorCount <= 1) {
				errorCount = 1;
				decreaseButton.setEnabled(false);
			}
			increaseButton.setEnabled(true);
			countText.setText(String.valueOf(errorCount));
			PrefUtils.setAutoErrorCount(this, errorCount - 1);
			DownloadManager.getInstance(this.getApplicationContext()).setAutoErrorCount(errorCount);
			StatisticProcessor.addEventValue(this,
					"012541", "0");
		} else if (v == shareItem) {
			StatisticProcessor.addEvent(this,
					"012540");
			openWebPage(getApplicationContext());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tablets follow the user's rotation setting; other devices are held in portrait.
		if (NetworkUtils.isTablet(this) == true) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_settings);
		super.onCreate(savedInstanceState);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.init();
		titleBar.setTitle(getString(R.string.settings_title));
		titleBar.setLeftButton(0,
				new SettingsBackListener(this));

		loginManager = LoginManager.getInstance(getApplicationContext());
		loginButton = findViewById(R.id.settings_login_button);
		loginButton.setOnClickListener(this);
		userNameText = (TextView) findViewById(R.id.settings_account);
		userStatusText = (TextView) findViewById(R.id.settings_login_button_txt);
		aboutItem = (RelativeLayout) findViewById(R.id.settings_about);
		aboutItem.setOnClickListener(this);
		helpItem = (RelativeLayout) findViewById(R.id.settings_help);
		helpItem.setOnClickListener(this);
		termsItem = (RelativeLayout) findViewById(R.id.settings_terms);
		termsItem.setOnClickListener(this);
		updateItem = (RelativeLayout) findViewById(R.id.settings_check_update);
		updateItem.setOnClickListener(this);
		shareItem = (RelativeLayout) findViewById(R.id.settings_feedback);
		shareItem.setOnClickListener(this);

		notifySwitch = (CheckableRelativeLayout) findViewById(R.id.settings_advert_notification);
		notifySwitch.setOnCheckChangeListener(this);
		vibrateSwitch = (CheckableRelativeLayout) findViewById(R.id.settings_vibrate);
		vibrateSwitch.setOnCheckChangeListener(this);
		shortcutSwitch = (CheckableRelativeLayout) findViewById(R.id.settings_create_shortcut);
		shortcutSwitch.setOnCheckChangeListener(this);
		downloadConfirmSwitch = (CheckableRelativeLayout) findViewById(R.id.settings_athand_download);
		downloadConfirmSwitch.setOnCheckChangeListener(this);
		autoUpdateSwitch = (CheckableRelativeLayout) findViewById(R.id.settings_auto_update);
		autoUpdateSwitch.setOnCheckChangeListener(this);
		View crashErrorView = findViewById(R.id.settings_crash_error);
		increaseButton = (TextView) crashErrorView.findViewById(R.id.increase);
		decreaseButton = (TextView) crashErrorView.findViewById(R.id.decrease);
		countText = (TextView) crashErrorView.findViewById(R.id.count);
		increaseButton.setOnClickListener(this);
		decreaseButton.setOnClickListener(this);

		dataSwitch = (CheckableRelativeLayout) findViewById(R.id.settings_baidu_data);
		dataStatusText = (TextView) dataSwitch.findViewById(R.id.content_text);
		// The data row is shown and wired only when this package is not a system app; otherwise it
		// is hidden and gets no listeners. onResume still sets its checked state.
		if (!AppUtils.isSystemApp(this, SettingsActivity.this.getPackageName())) {
			dataSwitch.setVisibility(View.VISIBLE);
			dataSwitch.setOnCheckChangeListener(this);
			dataSwitch.setOnClickListener(this);
		} else {
			dataSwitch.setVisibility(View.GONE);
		}
		
		// Assigned during onCreate, so later callbacks such as postStateMessage and the
		// AppUtils.requestRoot call in onCheckChanged find it set.
		messageHandler = new SettingsHandler(this);
		// Looks for cached apk files; finding any asks whether to delete them (dialog 3).
		new CheckCachedApkThread(this, 0).start();
		SessionTracker.init(getApplicationContext());
		
		Intent intent = getIntent();
		fromAutoClear = intent.getBooleanExtra("form_auto_clear", false);
	}

	/**
	 * Called by showDialog for ids 3, 4 and 5; each logs a statistic event and builds a two-button
	 * dialog whose listeners receive this activity. Any other id returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		switch (id) {
		case 3:
			StatisticProcessor.addEvent(this, "013714");
			builder.setTitle(R.string.root_baidudata_confirm_title);
			builder.setMessage(R.string.root_baidudata_confirm);
			builder.setPositiveButton(android.R.string.ok,
					new SettingsConfirmListener(this));
			builder.setNegativeButton(android.R.string.cancel,
					new SettingsNegativeListener(this));
			dialog = builder.create();
			break;

		case 4:
			StatisticProcessor.addEvent(this,
					"013719");
			builder.setMessage(R.string.dialog_update_message);
			builder.setTitle(R.string.dialog_update_title);
			builder.setPositiveButton(R.string.dialog_confirm,
					new SettingsAutoUpdateListener(this));
			builder.setNegativeButton(R.string.dialog_update_no,
					new SettingsUncheckListener(this));
			dialog = builder.create();
			break;

		case 5:
			StatisticProcessor.addEvent(this, "013772");
			builder.setMessage(R.string.data_confirm_message);
			builder.setTitle(R.string.data_confirm_title);
			builder.setPositiveButton(R.string.data_confirm,
					new SettingsDismissStatListener(this));
			builder.setNegativeButton(R.string.cancel,
					new SettingsCancelListener(this));
			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in onResume; both run on every pause/resume cycle.
		unregisterReceiver(silentShareReceiver);
		SessionTracker.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every switch from its stored preference each time the screen resumes, so values
		// changed elsewhere or refused in onCheckChanged are shown correctly. It also starts a
		// user-info load task.
		UserInfoLoadTask task = new UserInfoLoadTask(SettingsActivity.this);
		task.executeTask(new Void[0]);
		boolean isnotify = PrefUtils.isShowNotification(this);
		notifySwitch.setChecked(isnotify);
		boolean isvibrate = PrefUtils.isNotificationVibrate(this);
		vibrateSwitch.setChecked(isvibrate);

		boolean isshortcut = PrefUtils.isCreateShortcut(this);
		shortcutSwitch.setChecked(isshortcut);

		boolean isAlwayConfirm = PrefUtils.isAlwaysConfirmDownload(this);
		downloadConfirmSwitch.setChecked(isAlwayConfirm);
		ConfigManager cm = ConfigManager.getInstance(getApplicationContext());
		boolean isCloudControl = cm.isCloudControlEnabled();
		// The download-confirm row can only be toggled while cloud control is enabled; its checked
		// state is still shown when it is disabled.
		if (isCloudControl) {
			downloadConfirmSwitch.setEnabled(true);
		} else {
			downloadConfirmSwitch.setEnabled(false);
		}

		boolean isautoupdate = PrefUtils.isAutoUpdate(this);
		autoUpdateSwitch.setChecked(isautoupdate);

		if (dataSwitch != null) {
			boolean isradar = PrefUtils.isBaiduDataEnabled(this);
			dataSwitch.setChecked(isradar);
		}
		
		// The shown count is the stored value plus one. At 1 only increase is enabled, and at 3
		// only decrease; at 2 neither branch runs, so the buttons keep their current enabled
		// states.
		int value = PrefUtils.getAutoErrorCount(this);
		++value;
		countText.setText(String.valueOf(value));
		if (value <= 1) {
			decreaseButton.setEnabled(false);
			increaseButton.setEnabled(true);
		} else if (value >= 3) {
			decreaseButton.setEnabled(true);
			increaseButton.setEnabled(false);
		}
		
		//注册静默分享的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.baidu.intent.action.SILENT_SHARE");
		registerReceiver(silentShareReceiver, filter);
		SessionTracker.onPageResume(this);
	}

	private IClientUpdaterCallback updaterCallback = new SettingsUpdateCallback(
			this);
}
