/*
 * Registers a new receiver. validate builds a ReceiverSession from the required, non-empty "name"
 * and the optional "faceid". execute attaches this connection, stores the session in HotspotSender
 * and replies "serverhandshake" with the local user's name, face index and the session's key.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.text.TextUtils;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.UserInfoStore;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeCommand extends Command {

    /**
     * Created in validate and used in execute, so execute must only run after validate has
     * returned true, as CommandRunner ensures.
     */
    private ReceiverSession session;

    public HandshakeCommand(JSONObject json, Connection connection) {
        super(json, connection);
    }

    @Override
    public boolean validate() {
        if (json == null) {
            return false;
        }
        try {
            session = new ReceiverSession();
            session.setReceiverName(json.getString("name"));
            // optInt yields 0 when "faceid" is missing or not a number.
            session.setFaceId(json.optInt("faceid"));
        } catch (JSONException e) {
            return false;
        }

        if (TextUtils.isEmpty(session.getReceiverName())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() {
        session.setConnection(connection);
        // Registered before the reply is built, so the key read from the session below reflects
        // this registration.
        HotspotSender.getInstance(ConnectionManager.getInstance().getContext()).putTaskByKey(session);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("name", UserInfoStore.getUserInfo(ConnectionManager.getInstance().getContext()).getUsername());
            dataObj.put("faceid", UserInfoStore.getUserInfo(ConnectionManager.getInstance().getContext()).getFaceIndex());
            dataObj.put("key", session.getKey());
        } catch (JSONException e) {
            return false;
        }
        // Sent without waiting for a result.
        send(Command.buildMessage(dataObj, "serverhandshake"), false);
        return true;
    }
}
