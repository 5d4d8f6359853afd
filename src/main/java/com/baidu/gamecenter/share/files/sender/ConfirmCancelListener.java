/*
 * Cancel button handler for the confirm dialog: it sets RESULT_CANCELED before finishing, so the
 * calling activity receives a cancel result.
 */
package com.baidu.gamecenter.share.files.sender;

import android.app.Activity;
import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
	final ActivityShareFileSenderConfirmDialog dialog;
	ConfirmCancelListener(ActivityShareFileSenderConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
    public void onClick(View v) {
    	this.dialog.setResult(Activity.RESULT_CANCELED);
    	this.dialog.finish();
    }
}
