package com.baidu.gamecenter.discussArea;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.ui.LoginActivity;

/**
 * Tip of the empty my-gifts screen while logged out: opens the login screen, with the request code
 * the gift screens use for a login result.
 */
class LoginClickListener implements View.OnClickListener {
    final ActivityMyGifts activity;

    LoginClickListener(ActivityMyGifts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1001);
    }
}
