/*
 * Shows the operation held by OperateConfig and carries out its action. onCreate copies the
 * config's values into fields. Without an icon URL it shows a plain alert dialog; otherwise it
 * fills the image layout through bindDialogContent and wires the close, confirm and body
 * listeners. performAction downloads, updates, uninstalls or opens a page depending on actionType.
 * IdentityManager's loaded flag is set while this screen shows and cleared in onDestroy, and
 * OperateConfig checks that flag before starting the activity again.
 */
package com.baidu.gamecenter.operate;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.BaseActivity;
import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.IdentityManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OperateDialogActivity extends BaseActivity {
	private ImageView iconImage;
	private TextView descriptionView;
	private TextView hintView;
	private View actionButton;
	private View confirmButton;
	private TextView buttonView;
	private View imageContainer;
	private ImageView icon;

	private String title;
	private String imageUrl;
	private String hint;
	private String description;
	private String buttonText;
	/**
	 * These package-visible fields are read by the listener classes. In performAction, 0 means
	 * download or update, 1 means uninstall, and any other value opens a page.
	 */
	int actionType;
	String dataUrl;
	String pageName;
	int pageType;
	String source;
	/**
	 * True when OperateConfig found an older installed version; the confirm and dismiss listeners
	 * then leave finishing to the update path.
	 */
	boolean isUpdate;
	private AppItem appItem;
	AppInfo downloadInfo;
	private OperateConfig config;
	/**
	 * Assigned only in the branch without an icon URL; OperateDialogKeyListener reads it.
	 */
	CustomDialog dialog;

	private void bindDialogContent() {
		// Empty or null text hides the view with GONE (8); otherwise the view is shown with
		// VISIBLE (0).
		if (TextUtils.isEmpty(this.description))
			this.descriptionView.setVisibility(8);
		else {
			this.descriptionView.setText(this.description);
			this.descriptionView.setVisibility(0);
		}
		if (TextUtils.isEmpty(this.hint))
			this.hintView.setVisibility(8);
		else {
			this.hintView.setText(this.hint);
			this.hintView.setVisibility(0);
		}
		if (TextUtils.isEmpty(this.imageUrl)) {
			this.iconImage.setVisibility(8);
			this.hintView.setVisibility(8);
			this.actionButton.setVisibility(8);
		} else {
			DisplayImageOptions options = com.baidu.gamecenter.util.ImageLoadManager.getConfig();
			// Copies the shared display options but turns off memory and disk caching for this
			// icon.
			DisplayImageOptions iconOptions = new Builder().cloneFrom(options).cacheInMemory(false).cacheOnDisk(false).build();
			ImageLoader.getInstance().displayImage(this.imageUrl, this.iconImage, iconOptions, null);
			this.iconImage.setVisibility(0);
		}
		this.buttonView.setText(this.buttonText);
		int pos;
		// Example: button text "Download" with size "12MB" becomes "Download(12MB)". The span from
		// 8 to 14 is drawn at the operate_button_size_text size, and flag 33 is
		// SPAN_EXCLUSIVE_EXCLUSIVE.
		if ((this.downloadInfo != null) && (!TextUtils.isEmpty(this.downloadInfo.getSize()))) {
			pos = this.buttonText.length();
			this.buttonText = (this.buttonText + "(" + this.downloadInfo.getSize() + ")");
			SpannableString builder = new SpannableString(this.buttonText);
			builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.operate_button_size_text)), pos, this.buttonText.length(), 33);
			this.buttonView.setText(builder);
		}
		// Marks an operation screen as showing, so OperateConfig starts no other until onDestroy
		// clears the flag.
		IdentityManager.getInstance(this).setLoaded(true);
	}

	/**
	 * If either signature is empty or the two match, the silent update becomes a normal one at
	 * once and the activity finishes. Otherwise the user first confirms the signature conflict in
	 * a dialog handled by OperateInstallConfirmListener.
	 */
	private void handleUpdate(final AppItem app) {
		if ((TextUtils.isEmpty(app.getSignMd5(getApplicationContext()))) || (TextUtils.isEmpty(this.downloadInfo.getSignMd5())) || (TextUtils.equals(this.downloadInfo.getSignMd5(), app.getSignMd5(getApplicationContext())))) {
			DownloadUtil.changeSilentToNormalUpdate(getApplicationContext(), app, this.downloadInfo.getFromParam());
			showFloatTip();
			finish();
			return;
		}
		OperateInstallConfirmListener listener = new OperateInstallConfirmListener(OperateDialogActivity.this, app);
		// The resume and cancel buttons share one listener, which tells them apart by the button
		// code.
		CustomDialog dialog = new AlertDialogBuilder(this).setNegativeButton(R.string.cancel_confirm, listener).setTitle(R.string.appsupdatable_tips).setPositiveButton(R.string.resume, listener).setMessage(R.string.install_update_signmd5_conflict_dialog_content_download).create();
		dialog.show();
	}

	/**
	 * Action 0 sends an update through handleUpdate, or a new download through DownloadUtil
	 * followed by a float tip. Nothing happens if the needed item or info is null.
	 */
	final void performAction() {
		if (this.actionType == 0) {
			if (this.isUpdate) {
				if (this.appItem != null)
					handleUpdate(this.appItem);
			} else if (this.downloadInfo != null) {
				DownloadUtil.startDownload(getApplicationContext(), this.downloadInfo);
				showFloatTip();
			}
		} else if (this.actionType == 1)
			AppUtils.uninstallApp(OperateDialogActivity.this, this.config.getPackageName());
		else
			AppUtils.openTypedPage(OperateDialogActivity.this, this.dataUrl, this.pageType, this.pageName, this.source);
	}

	final void showFloatTip() {
		FloatTipView.getInstance(this).show(System.currentTimeMillis());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.operate_dialog_activity);
		super.onCreate(savedInstanceState);
		this.imageContainer = findViewById(R.id.operate_content_view);
		// Values are copied once here, so later reassignments in the singleton do not reach this
		// screen.
		this.config = OperateConfig.getInstance(getApplicationContext());
		this.title = this.config.getTitle();
		this.imageUrl = this.config.getIconUrl();
		this.hint = this.config.getIconHint();
		this.description = this.config.getDescription();
		this.buttonText = this.config.getButtonText();
		this.actionType = this.config.getAction();
		this.dataUrl = this.config.getDataUrl();
		this.pageName = this.config.getPageName();
		this.pageType = this.config.getPageType();
		this.source = this.config.getSource();
		this.isUpdate = this.config.isUpdating();
		this.appItem = this.config.getInstalledApp();
		this.downloadInfo = this.config.getDownloadInfo();
		// No icon URL: the image layout is hidden and a plain alert with title, description and
		// one button is shown. The button runs performAction, and Back or dismissal finishes the
		// activity unless it is in update mode.
		if (TextUtils.isEmpty(this.imageUrl)) {
			this.imageContainer.setVisibility(8);
			this.dialog = new AlertDialogBuilder(this).setTitle(this.title).setMessage(this.description).create();
			// Touches outside the dialog do not dismiss it.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setNegativeButton(this.buttonText, new OperateDialogOkListener(OperateDialogActivity.this));
			this.dialog.setOnDismissListener(new OperateDialogDismissListener(this));
			this.dialog.setOnKeyListener(new OperateDialogKeyListener(this));
			IdentityManager.getInstance(this).setLoaded(true);
			this.dialog.show();
		}
		else {
			// Image layout: the close view finishes the activity, the confirm button runs the
			// action, and the body area opens content.
			icon = ((ImageView) findViewById(R.id.operate_close));
			this.iconImage = ((ImageView) findViewById(R.id.operate_icon));
			this.descriptionView = ((TextView) findViewById(R.id.operate_text));
			this.hintView = ((TextView) findViewById(R.id.operate_hint));
			this.actionButton = findViewById(R.id.bodyactionarea);
			this.confirmButton = findViewById(R.id.operate_action_btn);
			this.buttonView = ((TextView) findViewById(R.id.action_text));

			confirmButton.setOnClickListener(new OperateDialogButtonClickListener(this));
			icon.setOnClickListener(new OperateDialogCloseListener(this));
			actionButton.setOnClickListener(new OperateDialogActionListener(this));

			bindDialogContent();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag lets OperateConfig start this activity again later.
		IdentityManager.getInstance(this).setLoaded(false);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
