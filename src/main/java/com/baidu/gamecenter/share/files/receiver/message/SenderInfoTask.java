/*
 * Task for a sender-info message. parse writes the name and face id onto the sender held by the
 * task runner and reads a key. apply sets that key as the Wi-Fi SSID name, reports state 0 for the
 * sender, sends a connect success and reschedules the heartbeat.
 */
package com.baidu.gamecenter.share.files.receiver.message;

import android.text.TextUtils;

import com.baidu.gamecenter.share.files.receiver.manager.ReceiverConnection;
import com.baidu.gamecenter.share.files.receiver.manager.WifiConnectManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享文件
 *
 */
public class SenderInfoTask extends ShareTask {

    private FileShareSender sender;

    private String key;

    public SenderInfoTask(JSONObject data, ReceiverConnection connection) {
        super(data, connection);

    }

    @Override
    public boolean parse() {

        if (data != null) {
            try {
                // parse fails when the task runner holds no sender.
                sender = listener.getTaskRunner().getNetwork();
                if (sender == null) {
                    return false;
                }
                sender.setName(data.getString("name"));
                sender.setFaceId(data.optInt("faceid"));
                key = data.getString("key");

            } catch (JSONException e) {
                return false;
            }
            // An absent name or key throws and fails parse, and an empty one fails here, so apply
            // runs only when both are non-empty.
            if (TextUtils.isEmpty(sender.getName()) || TextUtils.isEmpty(key)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean apply() {

        WifiConnectManager.getInstance(listener.getContext()).setSsidName(key);
        if (listener.getTaskRunner() != null) {
            listener.getTaskRunner().notifyState(0, sender);
        }
        listener.getTaskRunner().sendConnectSuccess();
        listener.scheduleHeartbeat();
        return true;
    }
}
