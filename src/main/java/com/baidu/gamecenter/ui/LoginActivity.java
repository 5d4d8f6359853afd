package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.gamecenter.R;
import com.baidu.sapi2.SapiWebView;

/**
 * Sign-in screen: the passport sign-in page. A successful sign-in saves the account and finishes
 * with RESULT_OK (LoginAuthorizationListener), a failed one with 5; closing the page just
 * finishes (LoginFinishCallback).
 */
public class LoginActivity extends Activity {

	LoginHelper loginHelper;

	SapiWebView sapiWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		loginHelper = new LoginHelper(this);
		sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
		sapiWebView.setAuthorizationListener(new LoginAuthorizationListener(this));
		sapiWebView.setOnFinishCallback(new LoginFinishCallback(this));
		sapiWebView.loadLogin();
	}

	@Override
	protected void onDestroy() {
		loginHelper.hideProgress();
		super.onDestroy();
	}
}
