/*
 * Positive-button handler for the receive confirmation dialog, holding the dialog it acts on;
 * setResult must run before finish so the OK result reaches the activity that started the dialog.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	
	final ActivityShareFileReceiverConfirmDialog dialog;

	ConfirmClickListener(ActivityShareFileReceiverConfirmDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returns RESULT_OK to ConnectHandler's request code 0, calls resetFirstStart, then closes.
	 */
	@Override
	public void onClick(View v) {
		this.dialog.setResult(Activity.RESULT_OK);
		this.dialog.resetFirstStart();
		this.dialog.finish();

	}

}
