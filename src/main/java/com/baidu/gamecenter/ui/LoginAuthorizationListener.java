/*
 * Handles the account SDK's authorization result for LoginActivity. Success stores the session's
 * user and credentials through loginHelper and closes the activity with RESULT_OK; failure hides
 * progress, shows a toast and closes it with result code 5.
 */
package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.gamecenter.discussArea.GiftListCallback;
import com.baidu.gamecenter.discussArea.GiftManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

class LoginAuthorizationListener extends AuthorizationListener {
	final LoginActivity activity;
	
	LoginAuthorizationListener(LoginActivity loginActivity) {
	    activity = loginActivity;
	}

	/**
	 * 登录成功回调接口
	 */
	@Override
	public void onSuccess() {
		final SapiAccount session = SapiAccountManager.getInstance().getSession();
		// Without a session the success toast and RESULT_OK still follow, but nothing is saved and
		// progress is not hidden here.
		if (session != null) {
			activity.loginHelper.hideProgress();
			activity.loginHelper.saveUser(session.uid, session.username);
			activity.loginHelper.saveSession(session.username,
					session.bduss, session.ptoken);
			GiftManager.getInstance(activity.getApplicationContext()).addListener((GiftListCallback) null);
		}
		Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	/**
	 * 登录失败回调接口
	 */
	@Override
	public void onFailed(int errorCode, String errorMsg) {
		activity.loginHelper.hideProgress();
		Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
		activity.setResult(5);
		activity.finish();
	}

}
