/*
 * Handles a receiver's answer to an offer. validate reads a non-empty "key" and "receive". execute
 * sets the session state to 1 on accept and -1 on decline, reports the answer to HotspotSender and
 * restarts the heartbeat timer.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveCommand extends Command {

    private static final String TAG = ReceiveCommand.class.getSimpleName();

    private boolean receive = false;

    public ReceiveCommand(JSONObject json, Connection connection) {
        super(json, connection);
    }

    @Override
    public boolean validate() {
        if (json == null) {
            return false;
        }
        try {
            this.key = json.getString("key");
            // optBoolean yields false when "receive" is missing, so an absent flag counts as a
            // decline.
            this.receive = json.optBoolean("receive");
        } catch (JSONException e) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() {
        Context context = ConnectionManager.getInstance().getContext();
        HotspotSender hotspotSender = HotspotSender.getInstance(context);
        //获得对应的session
        ReceiverSession session = hotspotSender.getTaskById(key);
        // The state changes only when a session exists, but notifyTaskState below is called either
        // way.
        if (session != null) {
            if (receive) {
                session.setState(1);
            } else {
                session.setState(-1);
            }
        }
        hotspotSender.notifyTaskState(key, receive);
        //刷新session的timer
        if (!refreshSession()) {
            return false;
        }

        return true;
    }
}
