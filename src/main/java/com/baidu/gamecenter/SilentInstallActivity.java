/*
 * Shows a one-button confirmation dialog for a downloaded app, titled with the app name from the
 * intent extra; its confirm and dismiss actions are handled by separate listener classes given
 * this activity.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;

public class SilentInstallActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialogBuilder builder = new AlertDialogBuilder(this);

		builder.setMessage(getString(R.string.install_statement)
				+ getString(R.string.havedownload)
				+ getString(R.string.ifinstall));

		builder.setTitle(getIntent().getStringExtra(
				"com.baidu.gamecenter.extra.APPNAME")
				+ getString(R.string.install_title));

		builder.setPositiveButton(R.string.dialog_confirm,
				new SilentInstallConfirmListener(this));

		CustomDialog dialog = builder.create();
		dialog.setOnDismissListener(new SilentInstallDismissListener(this));
		dialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent; the dialog itself is only built in
		// onCreate.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
