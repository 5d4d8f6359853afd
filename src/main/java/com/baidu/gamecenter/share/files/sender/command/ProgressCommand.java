/*
 * Applies a receiver's transfer report to its session. validate requires "key" and an integer
 * "state"; "progress" and "numfail" default to -1. execute stores the three values on the session,
 * dispatches an event that depends on the state and restarts the heartbeat timer.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.text.TextUtils;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressCommand extends Command {

    private int state = -1;

    private int progress = -1;

    private int numFail = -1;

    private String receiverKey;

    public ProgressCommand(JSONObject json, Connection client) {
        super(json, client);
    }

    @Override
    public boolean validate() {
        if (json == null) {
            return false;
        }
        try {
            this.receiverKey = json.getString("key");
            this.state = json.getInt("state");
            this.progress = json.optInt("progress", -1);
            this.numFail = json.optInt("numfail", -1);
        } catch (JSONException e) {
            return false;
        }
        // -1 marks an unset state, so a reported state of -1 is rejected as if it were missing.
        if (TextUtils.isEmpty(receiverKey) || state == -1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() {
        HotspotSender hotspotSender = HotspotSender.getInstance(ConnectionManager.getInstance().getContext());
        ReceiverSession session = hotspotSender.getTaskById(receiverKey);
        // For an unknown key nothing is stored and no event is dispatched.
        if (session == null) {
            return false;
        }
        session.setState(state);
        session.setProgress(progress);
        session.setNumFail(numFail);
        // State 0 dispatches event 3 with 0, state 2 dispatches event 4 and state 3 event 5, both
        // with numFail; any other state, such as 1, is only stored. For example
        // {"key":"k","state":2,"numfail":1} dispatches ("k", 4, 1).
        switch (state) {
            case 0://开始传文件
                hotspotSender.dispatchEvent(receiverKey, 3, 0);
                break;
            case 2://文件传输结束
                hotspotSender.dispatchEvent(receiverKey, 4, numFail);
                break;
            case 3://文件传失败
                hotspotSender.dispatchEvent(receiverKey, 5, numFail);
                break;
        }

        //刷新session的timer
        if (!refreshSession()) {
            return false;
        }

        return true;
    }
}
