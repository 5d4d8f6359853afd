package com.baidu.gamecenter.ui;

import android.widget.Toast;

import com.baidu.gamecenter.R;

/**
 * Shows a short share_succes toast, built from the application context of the owning
 * PopupShareView's context.
 */
class ShareSuccessToastRunnable implements Runnable {
	final PopupShareView owner;

	ShareSuccessToastRunnable(PopupShareView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.context.getApplicationContext(),
				R.string.share_succes, Toast.LENGTH_SHORT).show();
	}
}
