/*
 * Two entry points for the account menu: logoutAndRedirect either starts the login activity by
 * class name for a result or logs out through LoginManager, and showLogoutDialog asks for
 * confirmation first, its positive button running the logout branch.
 */
package com.baidu.gamecenter.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.gamecenter.R;

/**
 * 登录/退出入口：去登录页，或退出当前账号。
 */
public final class LogoutHelper {
    /** 登录页；结果以此请求码回到调用的界面。 */
    static final String LOGIN_ACTIVITY = "com.baidu.gamecenter.ui.LoginActivity";
    static final int REQUEST_LOGIN = 1001;

    private LogoutHelper() {
    }

    /**
     * toLogin 为 true 时打开登录页，否则退出当前账号。
     */
    public static void logoutAndRedirect(Activity activity, boolean toLogin) {
        if (toLogin) {
            Intent intent = new Intent();
            intent.setClassName(activity, LOGIN_ACTIVITY);
            // The result comes back to the calling activity's onActivityResult with request code
            // REQUEST_LOGIN.
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            // Logging out ends the sapi2 session and drops the cached user; no page is opened
            // afterwards.
            LoginManager.getInstance(activity).logout();
        }
    }

    /**
     * 确认后退出；对话框关闭时（无论是否退出）通知 dismissListener。
     */
    public static void showLogoutDialog(final Activity activity,
            DialogInterface.OnDismissListener dismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.logout)
                .setMessage(R.string.logoutformessage)
                .setPositiveButton(R.string.confirm, new LogoutConfirmListener(activity))
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The negative button has no listener, so cancelling only closes the dialog, which still
        // fires dismissListener.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    static class LogoutConfirmListener implements DialogInterface.OnClickListener {
        private final Activity activity;

        LogoutConfirmListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            logoutAndRedirect(activity, false);
        }
    }
}
