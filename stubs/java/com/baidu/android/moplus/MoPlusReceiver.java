/*
 * Stand-in for the background-service SDK's com.baidu.android.moplus.MoPlusReceiver: the
 * component the app switches on and off with its service; on any broadcast it (re)starts the
 * service when that is switched on.
 */
package com.baidu.android.moplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MoPlusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MoPlusConstants.startService(context);
	}
}
