package com.baidu.gamecenter.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.gamecenter.login.SocialLoginActivity;
import com.baidu.sapi2.utils.enums.SocialType;

/**
 * Starts the social login screen for the type a message carries: msg.what is turned into a
 * SocialType and passed as the social_type extra, and the result comes back to LoginActivity under
 * request code 1001.
 */
class SocialLoginHandler extends Handler {
    final LoginActivity activity;

    SocialLoginHandler(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent = new Intent(activity, SocialLoginActivity.class);
        intent.putExtra("social_type", SocialType.getSocialType(msg.what));
        activity.startActivityForResult(intent, 1001);
    }
}
