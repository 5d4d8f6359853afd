/*
 * Runnable posted by ConnectionEventListener when the tracked sender reports an update. It builds
 * a message naming that sender from the application context's resources, shows it as a long toast,
 * and then switches the connect screen to its failed state.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.content.res.Resources;
import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.receiver.message.FileShareSender;

class ShowErrorToastTask implements Runnable {
	
	final ConnectionEventListener owner;
	final FileShareSender info;

	ShowErrorToastTask(ConnectionEventListener owner, FileShareSender info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		Resources res = this.owner.activity.getApplicationContext()
				.getResources();
		String msg = res.getString(R.string.share_files_toast_lost_connect_to_receiver,
				this.info.getName());
		Toast.makeText(this.owner.activity.getApplicationContext(), msg,
				Toast.LENGTH_LONG).show();
		this.owner.activity.showFailedState();
	}
}
