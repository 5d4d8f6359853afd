/*
 * Handles the update dialog's buttons for SilentUpdateFinishedActivity. The positive button tries
 * to install the downloaded package and shows a failure toast if that returns false. The negative
 * button kills the app when the activity marks the update as forced. Each button records its own
 * statistics event.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;

import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final SilentUpdateFinishedActivity activity;

	UpdateDialogClickListener(SilentUpdateFinishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (!UpdateUtils.tryInstallDownloadedApk(activity
							.getApplicationContext())) {
				UpdateUtils.showToast(activity
						.getApplicationContext().getResources()
						.getString(R.string.app_update_install_failed),
						activity);
			}
			// Recorded whether or not the install attempt succeeded.
			StatisticProcessor.addEvent(
					activity.getApplicationContext(), "013769");
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			StatisticProcessor.addEvent(
					activity.getApplicationContext(), "013770");
			// With a forced update, declining ends the app instead of just closing the dialog.
			if (activity.forceUpdate) {
				GameCenter.killApp(activity);
			}
		}
	}
}
