/*
 * Title-less activity that, when created, notes which downloads are running, pauses all downloads
 * and shows a dialog about them. It registers a connectivity receiver in onCreate and unregisters
 * it in onDestroy. Its button, key and network listeners all receive this activity.
 * showResultAndFinish ends the flow with a resume or pause toast.
 */
package com.baidu.gamecenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.ui.CustomDialog;

import java.util.ArrayList;
import java.util.Collection;

public class WifiDownLoadDialogActivity extends Activity {

	/**
	 * Holds only the items whose state was DOWNLOADING when onCreate ran, and is filled once
	 * before the pause call.
	 */
	final ArrayList downloadingApps = new ArrayList();

	/**
	 * Set just before finish in showResultAndFinish.
	 */
	boolean finished = false;

	private CustomDialog dialog;

	private BroadcastReceiver networkReceiver = null;

	/**
	 * A true resume shows the two-line resume toast, and false shows a long pause toast; either
	 * way the activity is then marked finished and closed.
	 */
	final void showResultAndFinish(boolean resume) {

		if (resume) {
			DownloadUtil.showTwoLineToast(this, R.string.resume_download_toast);
		} else {
			Toast.makeText(this, R.string.pause_download_toast,
					Toast.LENGTH_LONG).show();
		}

		finished = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		networkReceiver = new WifiConnectReceiver(this);
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		final Collection<AppItem> values = (Collection<AppItem>) AppManager.getInstance(
				getApplicationContext()).getDownloadingItems().values();

		// The snapshot is taken before pauseAllDownloads runs, so it reflects the states from
		// before the pause.
		for (AppItem app : values) {
			if (app.getState() == DownloadState.DOWNLOADING)
				downloadingApps.add(app);
		}

		AppManager.getInstance(getApplicationContext()).pauseAllDownloads();

		// The positive button gets the cancel listener and the negative button gets the confirm
		// listener.
		dialog = new AlertDialogBuilder(this)
				.setTitle(R.string.wifi_download_title)
				.setMessage(getString(R.string.wifi_download_message))
				.setPositiveButton(R.string.wifi_download_positive_button,
						new WifiDownloadCancelListener(this))
				.setNegativeButton(R.string.wifi_download_negative_button,
						new WifiDownloadConfirmListener(this))
				.setOnKeyListener(new WifiDownloadKeyListener(this)).create();
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before the activity is destroyed avoids
		// leaking its window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = null;
		// Matches the registration in onCreate, where networkReceiver was always assigned.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}
}
