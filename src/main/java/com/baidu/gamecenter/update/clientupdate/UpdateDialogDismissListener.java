/*
 * When the dialog is dismissed, it also dismisses the activity's stored dialog if present and
 * finishes the activity, so the activity does not remain open without its dialog.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;

class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
	final SilentUpdateFinishedActivity activity;

	UpdateDialogDismissListener(SilentUpdateFinishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.finish();
	}
}
