package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in screen's helper: its progress dialog and the account it saves after a sign-in
 * (preferences "login_account": uid, user name, bduss, ptoken).
 */
class LoginHelper {
	static final String PREF_NAME = "login_account";

	private final Activity activity;
	private ProgressDialog progressDialog;

	LoginHelper(Activity activity) {
		this.activity = activity;
	}

	void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	void saveUser(String uid, String userName) {
		prefs().edit().putString("uid", uid).putString("username", userName).commit();
	}

	void saveSession(String userName, String bduss, String ptoken) {
		prefs().edit().putString("username", userName).putString("bduss", bduss)
				.putString("ptoken", ptoken).commit();
	}

	private SharedPreferences prefs() {
		return activity.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
