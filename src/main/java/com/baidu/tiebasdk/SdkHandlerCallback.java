/*
 * Handles messages posted to TiebaSdk.messageHandler: code 1 is only logged, and code 4, posted a
 * minute after the last activity pause, reports the time used.
 */
package com.baidu.tiebasdk;

import android.os.Handler;
import android.os.Message;

import com.baidu.tiebasdk.account.ActionStatThread;
import com.baidu.tiebasdk.util.TiebaLog;

class SdkHandlerCallback implements Handler.Callback {

	final TiebaSdk owner;

	SdkHandlerCallback(TiebaSdk sdk) {
		owner = sdk;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			TiebaLog.e("TiebaSDK", "handleMessage", "Do Aoto Login" + String.valueOf(msg.what));
			break;
		case 4:
			long interval = (System.nanoTime() - owner.resumeStartTime) / 1000000;
			// The 60 s delay is taken back out before converting to seconds: 185000 ms elapsed
			// gives (185000 - 60000) / 1000 = 125 s, while zero or less sends no report.
			interval = (interval - 60 * 1000) / 1000;

			if (interval > 0) {
				(new ActionStatThread("use", String.valueOf(interval))).start();
			}

			owner.resumeStartTime = 0;
			break;
		default:
			break;
		}
		return false;
	}
}
