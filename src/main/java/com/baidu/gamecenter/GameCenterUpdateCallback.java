/*
 * Update callback that passes a completed server response to UpdateManager.handleServerResponse
 * with both flags true. Error and exception results are ignored.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.util.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class GameCenterUpdateCallback implements IClientUpdaterCallback {
    final GameCenter gameCenter;

    GameCenterUpdateCallback(GameCenter gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void onCompleted(JSONObject json) {
        UpdateManager.getInstance(gameCenter.getApplicationContext()).handleServerResponse(json, true, true, null);
    }

    @Override
    public void onError(JSONObject err) {
    }

    @Override
    public void onException(JSONObject ex) {
    }
}
