/*
 * Closes the LoginActivity when the account web view reports that it has finished.
 */
package com.baidu.gamecenter.ui;

import com.baidu.sapi2.SapiWebView;

class LoginFinishCallback implements SapiWebView.OnFinishCallback {
    final LoginActivity activity;

    LoginFinishCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

}
