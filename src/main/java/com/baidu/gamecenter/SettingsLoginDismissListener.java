/*
 * After the dialog closes, refreshes the account labels. When logged out, it shows the logout
 * title with an empty status; when logged in, it changes only the status text and leaves the name
 * as it was.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

import com.baidu.gamecenter.login.LoginManager;

class SettingsLoginDismissListener implements DialogInterface.OnDismissListener {
    SettingsLoginDismissListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    final SettingsActivity activity;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            activity.userNameText.setText(R.string.logout_nav_title);
            activity.userStatusText.setText("");
        } else {
            activity.userStatusText.setText(R.string.login_status_logined);
        }
    }
}
