/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.service.MyReceiver: on a connectivity change it
 * has NetWorkCore read the network again.
 */
package com.baidu.tiebasdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.tiebasdk.util.NetWorkCore;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetWorkCore.onApnChanged();
	}
}
