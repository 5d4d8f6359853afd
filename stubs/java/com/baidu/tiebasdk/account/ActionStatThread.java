/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.account.ActionStatThread, which reported a usage
 * event ("open", "use" with seconds) to the forum server. The stand-in has no such server: it
 * counts each action in the SDK's preferences.
 */
package com.baidu.tiebasdk.account;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.adp.base.ApplicationBase;
import com.baidu.tiebasdk.util.TiebaLog;

public class ActionStatThread extends Thread {

	private final String action;
	private final String value;

	public ActionStatThread(String action) {
		this(action, null);
	}

	public ActionStatThread(String action, String value) {
		this.action = action;
		this.value = value;
	}

	@Override
	public void run() {
		TiebaLog.i("ActionStatThread", action, value);
		Application app = ApplicationBase.getInst();
		if (app == null) {
			return;
		}
		SharedPreferences prefs = app.getSharedPreferences("tieba_stat", Context.MODE_PRIVATE);
		synchronized (ActionStatThread.class) {
			prefs.edit().putInt(action, prefs.getInt(action, 0) + 1).commit();
		}
	}
}
