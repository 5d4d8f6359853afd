/*
 * Loads the user info from the account manager in doInBackground and hands it to the activity's
 * updateUserInfo in onPostExecute; it runs after a successful portrait upload.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.login.UserInfo;

class ManagementUserLoadTask extends com.baidu.gamecenter.util.BackgroundTask {

    final ManagementActivity activity;

    ManagementUserLoadTask(ManagementActivity activity) {
        this.activity = activity;
    }
    protected UserInfo loadUser(Void... params) {
        return activity.accountManager.loadUserInfo();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadUser((Void[]) params);
    }

    protected void applyUser(UserInfo user) {
        activity.updateUserInfo(user);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyUser((UserInfo) result);
    }
}
