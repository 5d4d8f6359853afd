/*
 * Update callback that passes a completed server response to UpdateManager with flags true and
 * false, unlike GameCenterUpdateCallback's true and true. Errors are ignored.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.util.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class MainTabUpdateCallback implements IClientUpdaterCallback {
    final MainTabActivity activity;

    MainTabUpdateCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject json) {
        UpdateManager.getInstance(activity.getApplicationContext()).handleServerResponse(json, true, false, null);
    }

    @Override
    public void onError(JSONObject err) {
    }

    @Override
    public void onException(JSONObject ex) {
    }
}
