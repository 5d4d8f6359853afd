/*
 * Handles both buttons of the client-update dialog. The positive button installs a saved APK for
 * the server version when a valid one exists; otherwise it clears the saved info, starts a
 * download and switches the dialog to its downloading look. The negative button records an event
 * chosen by its current label and cancels any running download. It then dismisses the dialog or,
 * for a forced update, either kills the app from the prompt or returns to the prompt from the
 * downloading state.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;
import android.view.View;

import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;

class UpdateClickListener implements DialogInterface.OnClickListener {

	final ShowClientUpdateDialogActivity  activity;

	UpdateClickListener(ShowClientUpdateDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if (which == DialogInterface.BUTTON1) {
			StatisticProcessor.addEvent(activity, "013732");
			String[] info = PrefUtils.getDownloadInfo(activity);
			// Saved info is path at index 0 and version code at index 1; the file is installed
			// only when both the version and the archive check agree.
			if (activity.versionCode.equals(info[1])) {
				File downloaded_file = new File(
						info[0]);
				if (downloaded_file.exists()) {
					if (AppUtils.isApkArchive(info[0],
							activity)) {
						AppUtils.installFromPath(
								activity, info[0]);
						activity.dialog.dismiss();
						// After installing, the dialog is dismissed and the activity finished, so
						// the downloading-look changes below apply to a closing dialog.
						activity.finish();
					} else {
						PrefUtils.saveDownloadInfo(
								activity, "", "0");
						activity.startDownload();
					}
				} else {
					PrefUtils.saveDownloadInfo(
							activity, "", "0");
					activity.startDownload();
				}
			} else {
				activity.startDownload();
			}
			activity.statusText.setVisibility(View.GONE);
			activity.ignoreLayout.setVisibility(View.GONE);
			activity.messageText.setVisibility(View.VISIBLE);
			activity.messageText
					.setText(activity.resources
							.getString(R.string.baidu_game_search_downloading_progress));
			activity.dialog.getButton(
					DialogInterface.BUTTON1)
					.setVisibility(View.GONE);
			activity.dialog.getButton(
					DialogInterface.BUTTON2)
					.setText(activity.resources
							.getString(R.string.hideinput));

			// Clearing the showing flag keeps the relabelled hide button from closing the dialog
			// while the download runs.
			activity.setDialogShowingFlag(false);
		} else if (which == DialogInterface.BUTTON2) {
			// The label shows the dialog's state: hide while downloading, cancel or exit at the
			// prompt, and OK after the ignore box is checked.
			String btnText = (String) activity.dialog
					.getButton(
							DialogInterface.BUTTON2)
					.getText();
			if (btnText.equals(activity.resources
					.getString(R.string.hideinput))) {
				StatisticProcessor.addEvent(activity, "013733");
			} else if (btnText.equals(activity.resources
					.getString(R.string.baidu_sdk_search_gameinfo_dialog_cancel_btn_text))) {
				StatisticProcessor.addEvent(activity,  "013738");
			} else if (btnText.equals(activity.resources
					.getString(R.string.baidu_game_search_exit))) {
				StatisticProcessor.addEvent(activity, "013739");
			} else if (btnText.equals(activity.resources
					.getString(R.string.baidu_game_search_ok))) {
				StatisticProcessor.addEvent(
						activity, "013740");
			}
			// downloadStarted is reset here because cancelDownload does not touch it.
			if (activity.downloadStarted) {
				activity.cancelDownload();
				activity.downloadStarted = false;
			}
			if (!activity.forceUpdate) {
				// The flag is restored first so that dismiss closes a dialog whose flag was
				// cleared while downloading; dismissal then reaches UpdateDismissListener.
				activity.setDialogShowingFlag(true);
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
			} else {
				// In a forced update, a visible positive button means the prompt is showing, so
				// exit kills the app; a hidden one means the download view was showing, so the
				// prompt is rebuilt.
				if (activity.dialog.getButton(
						DialogInterface.BUTTON1)
						.getVisibility() != View.GONE) {
					GameCenter.killApp(activity);
				} else if (activity.dialog.getButton(
						DialogInterface.BUTTON1)
						.getVisibility() == View.GONE) {
					activity.resetUpdateDialog();
				}
			}
		}
	}
}
