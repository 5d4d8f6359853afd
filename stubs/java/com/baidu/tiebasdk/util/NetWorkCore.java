/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.NetWorkCore: keeps the kind of the current
 * network connection, read again whenever the network or the APN settings change.
 */
package com.baidu.tiebasdk.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.adp.base.ApplicationBase;

public final class NetWorkCore {

	private static volatile int networkType = -1;

	private NetWorkCore() {
	}

	public static void init() {
		onApnChanged();
	}

	/** Reads the active network's type again (-1 when offline). */
	public static void onApnChanged() {
		Application app = ApplicationBase.getInst();
		if (app == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		networkType = info != null && info.isConnected() ? info.getType() : -1;
		TiebaLog.i("NetWorkCore", "onApnChanged", String.valueOf(networkType));
	}
}
