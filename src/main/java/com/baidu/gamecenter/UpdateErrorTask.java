/*
 * Posted on update check errors. It always dismisses the loading dialog, and shows the
 * toast_no_newer_version text only when msgId equals "2"; any other msgId, or none at all, shows
 * no toast.
 */
package com.baidu.gamecenter;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

class UpdateErrorTask implements java.lang.Runnable {
    UpdateErrorTask(SettingsUpdateCallback settingsUpdateCallback, JSONObject jSONObject) {
        this.parent = settingsUpdateCallback;
        this.json = jSONObject;
    }

    final SettingsUpdateCallback parent;
    final JSONObject json;

    @Override
    public void run() {
        parent.activity.dismissLoadingDialog();
        if (TextUtils.equals(json.optString("msgId"), "2")) {
            Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getString(R.string.toast_no_newer_version), 0).show();
        }
    }
}
