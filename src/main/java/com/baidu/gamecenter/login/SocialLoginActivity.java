/*
 * Hosts a sapi2 web view for a third-party account login and reports the outcome as the activity
 * result. Without the social type extra the activity finishes at once with RESULT_CANCELED.
 * Otherwise the web view's finish callback and the authorization listener each end the activity,
 * the listener first setting RESULT_OK or the failure code.
 */
package com.baidu.gamecenter.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

/**
 * 第三方账号登录页：extra "social_type"（SocialType）选择账号类型，登录成功返回 RESULT_OK，
 * 失败返回 5（与登录页相同）。
 */
public class SocialLoginActivity extends Activity {
    static final int RESULT_LOGIN_FAILED = 5;

    SapiWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read as a serializable and cast, so a value under that key that is not a
        // SocialType throws.
        SocialType type = (SocialType) getIntent().getSerializableExtra("social_type");
        if (type == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        webView = new SapiWebView(this);
        setContentView(webView);
        // Closing the page this way finishes without setting a result, so unless one was set
        // earlier the caller sees RESULT_CANCELED.
        webView.setOnFinishCallback(new SocialFinishCallback(this));
        webView.setAuthorizationListener(new SocialAuthorizationListener(this));
        webView.loadLogin();
    }

    static class SocialFinishCallback implements SapiWebView.OnFinishCallback {
        private final SocialLoginActivity activity;

        SocialFinishCallback(SocialLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.finish();
        }
    }

    static class SocialAuthorizationListener extends AuthorizationListener {
        private final SocialLoginActivity activity;

        SocialAuthorizationListener(SocialLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            // The cached user of the previous session is dropped; the new session is read next time.
            LoginManager.getInstance(activity).clearUserData();
            activity.setResult(RESULT_OK);
            activity.finish();
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            activity.setResult(RESULT_LOGIN_FAILED);
            activity.finish();
        }
    }
}
