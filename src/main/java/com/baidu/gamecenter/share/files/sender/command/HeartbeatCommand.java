/*
 * Answers a receiver's heartbeat: validate requires a non-empty "key", and execute replies
 * "serverheartbeat" with no data, then restarts that session's heartbeat timer.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.text.TextUtils;

import com.baidu.net.socket.Connection;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatCommand extends Command {

    private static final String TAG = HeartbeatCommand.class.getSimpleName();

    public HeartbeatCommand(JSONObject json, Connection connection) {
        super(json, connection);
    }

    @Override
    public boolean validate() {
        if (json == null) {
            return false;
        }
        try {
            this.key = json.getString("key");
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
        // The reply goes out before the lookup, so an unknown key still gets an answer, but
        // execute then returns false.
        send(Command.buildMessage(null, "serverheartbeat"), false);
        //刷新session的timer
        if (!refreshSession()) {
            return false;
        }
        return true;
    }
}
