/*
 * Shows an undismissable-by-touch dialog with retry and cancel buttons when binding fails, each
 * button and the dismiss event handled by a listener built with this activity.
 */
package com.baidu.gamecenter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;

public class PushBindOnlineFailedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialogBuilder customBuilder = new AlertDialogBuilder(this);
		Resources resources = getResources();
		CustomDialog customDialog = customBuilder
		.setTitle(resources.getString(R.string.bind_err_title))
		.setMessage(resources.getString(R.string.bind_err_msg))
		.setPositiveButton(resources.getString(R.string.bind_err_retry),
				new PushBindFailedLoginListener(this))
		.setNegativeButton(resources.getString(R.string.common_cancel),
				new PushBindFailedCancelListener(this)).create();
		customDialog.setOnDismissListener(new PushBindDismissListener(this));
		// Touches outside the dialog do not close it, leaving the retry and cancel buttons as the
		// ways out.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected boolean canShowTip() {
		// Always answers false for this screen.
		return false;
	}

}
