/*
 * Negative-button handler for the receive confirmation dialog, holding the dialog it acts on;
 * setResult must run before finish so the canceled result reaches the activity that started the
 * dialog.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.app.Activity;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

	final ActivityShareFileReceiverConfirmDialog dialog;
	
	CancelDialogClickListener(ActivityShareFileReceiverConfirmDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returns RESULT_CANCELED to ConnectHandler's request code 0, calls resetFirstStart, then closes.
	 */
	@Override
	public void onClick(View v) {
		this.dialog.setResult(Activity.RESULT_CANCELED);
		this.dialog.resetFirstStart();
		this.dialog.finish();
	}
	
}
