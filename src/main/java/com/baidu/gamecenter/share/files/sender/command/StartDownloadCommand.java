/*
 * Handles a receiver's signal that the download has started. validate requires only a non-empty
 * "key". execute drops the session from HotspotSender's id lookup, dispatches event 2 and stops
 * the connection's heartbeat. It does not restart the session timer.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.text.TextUtils;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.json.JSONException;
import org.json.JSONObject;

public class StartDownloadCommand extends Command {

    private String receiverKey;

    public StartDownloadCommand(JSONObject json, Connection connection) {
        super(json, connection);
    }

    @Override
    public boolean validate() {
        if (json == null) {
            return false;
        }
        try {
            this.receiverKey = json.getString("key");
        } catch (JSONException e) {
            return false;
        }
        if (TextUtils.isEmpty(receiverKey)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() {
        HotspotSender hotspotSender = HotspotSender.getInstance(ConnectionManager.getInstance().getContext());
        //从sessionList中删除接收端session
        hotspotSender.removeTaskById(receiverKey);

        // Dispatched after the removal, so any listener already sees the session gone from the id
        // lookup.
        hotspotSender.dispatchEvent(receiverKey, 2, 0);
        //停止心跳检测
        this.connection.stopHeartbeat();

        return true;
    }
}
