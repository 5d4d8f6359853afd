/*
 * Receives the result of the client update check and routes UI work to activity.messageHandler as
 * Runnables, each of which dismisses the loading dialog.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.util.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class SettingsUpdateCallback implements IClientUpdaterCallback {
    SettingsUpdateCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    final SettingsActivity activity;

    @Override
    public void onCompleted(JSONObject jSONObject) {
        activity.messageHandler.post(new UpdateCompletedTask(this));
        // The server response is passed straight to UpdateManager right after posting, rather than
        // going through the handler.
        UpdateManager.getInstance(activity.getApplicationContext()).handleServerResponse(jSONObject, false, false, null);
    }

    @Override
    public void onError(JSONObject jSONObject) {
        // With a null object nothing is posted, so the loading dialog stays up.
        if (jSONObject != null) {
            activity.messageHandler.post(new UpdateErrorTask(this, jSONObject));
        }
    }

    @Override
    public void onException(JSONObject jSONObject) {
        activity.messageHandler.post(new UpdateExceptionTask(this));
    }
}
