/*
 * Handles the ignore-notification checkbox in ShowClientUpdateDialogActivity. Checking it disables
 * the update button, relabels the negative button as OK, stores the server version code through
 * PrefUtils and deletes any saved APK for that version. Unchecking re-enables the update button,
 * restores the cancel label and stores the old version code again.
 */
package com.baidu.gamecenter.update.clientupdate;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.downloads.StorageUtils;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;

class UpdateCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final ShowClientUpdateDialogActivity activity;

	UpdateCheckedListener(ShowClientUpdateDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.dialog.getButton(DialogInterface.BUTTON1).setEnabled(false);
			// The OK label is what UpdateClickListener matches to record its ignore-state event.
			activity.dialog.getButton(DialogInterface.BUTTON2).setText(
					activity.resources.getString(R.string.baidu_game_search_ok));
			// Integer.valueOf throws NumberFormatException if versionCode is not numeric.
			PrefUtils.saveVersionCode(activity, Integer.valueOf(activity.versionCode));
			UpdateUtils.showToast(activity.resources
					.getString(R.string.ignore_upgrade_notification_tip), activity);
			String[] info = PrefUtils.getDownloadInfo(activity);
			// A file is deleted only when its saved version matches and storage is available; the
			// saved info is cleared even if the delete fails.
			if (activity.versionCode.equals(info[1]) && StorageUtils.isStorageAvailable()) {
				try {
					File downloaded_file = new File(info[0]);
					if (!downloaded_file.delete()) {
						LogUtil.error("ShowClientUpdateDialogActivity", "delete failed!");
					}
				} catch (Exception e) {

				}
				PrefUtils.saveDownloadInfo(activity, "", "0");
			}
			StatisticProcessor.addEvent(activity, "013735");
		} else {
			activity.dialog.getButton(DialogInterface.BUTTON1).setEnabled(true);
			activity.dialog.getButton(DialogInterface.BUTTON2).setText(
					activity.resources.getString(R.string.baidu_sdk_search_gameinfo_dialog_cancel_btn_text));
			PrefUtils.saveVersionCode(activity, activity.oldVersionCode);
		}
		// This event is recorded whether the box was checked or unchecked.
		StatisticProcessor.addEvent(
				activity, "016603");
	}
}
