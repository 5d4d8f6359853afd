/*
 * Fetches the user's info from loginManager in doInBackground and fills the two settings labels in
 * onPostExecute.
 */
package com.baidu.gamecenter;

import android.text.TextUtils;

import com.baidu.gamecenter.login.UserInfo;
import com.baidu.gamecenter.util.AsyncTaskBase;

class UserInfoLoadTask extends AsyncTaskBase<Void, Void, UserInfo> {
    UserInfoLoadTask(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    protected UserInfo doInBackground(Void... params) {
        return activity.loginManager.getUserInfo();
    }

    @Override
    protected void onPostExecute(UserInfo userInfo) {
        // A null result is shown as logged out, with the logout title and an empty status.
        // Otherwise the name falls back in order: displayName, then userName, then the
        // unknown-user text. For example, an empty displayName with userName "abc" shows "abc".
        // Every non-null result shows the logged-in status.
        if (userInfo == null) {
            activity.userNameText.setText(R.string.logout_nav_title);
            activity.userStatusText.setText("");
        } else if (!TextUtils.isEmpty(userInfo.displayName)) {
            activity.userNameText.setText(userInfo.displayName);
            activity.userStatusText.setText(R.string.login_status_logined);
        } else {
            if (!TextUtils.isEmpty(userInfo.userName)) {
                activity.userNameText.setText(userInfo.userName);
                activity.userStatusText.setText(R.string.login_status_logined);
            } else {
                activity.userNameText.setText(activity.getString(R.string.user_status_unknown));
                activity.userStatusText.setText(R.string.login_status_logined);
            }
        }
    }
}
