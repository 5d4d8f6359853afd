/*
 * Login button handler: when the account manager reports no signed-in user, it calls
 * logoutAndRedirect and logs a statistic event; a signed-in user's click does nothing.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.gamecenter.login.LogoutHelper;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ManagementLoginClickListener implements View.OnClickListener {

    final ManagementActivity activity;

    ManagementLoginClickListener(ManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.accountManager.isLoggedIn()) {
            LogoutHelper.logoutAndRedirect(activity, true);
            StatisticProcessor.addEvent(activity, "017301");
        }
    }
}
