package com.baidu.gamecenter.ui;

import android.widget.Toast;

import com.baidu.gamecenter.R;

/**
 * Shows a short share_error toast, built from the application context of the owning
 * PopupShareView's context.
 */
class ShareErrorToastRunnable implements Runnable {
	final PopupShareView owner;

	ShareErrorToastRunnable(PopupShareView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.context.getApplicationContext(),
				R.string.share_error, Toast.LENGTH_SHORT).show();
	}
}
