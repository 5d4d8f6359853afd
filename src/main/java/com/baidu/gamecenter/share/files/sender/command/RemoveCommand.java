/*
 * Handles a receiver's remove request. validate requires a non-empty "key". execute looks the
 * session up through getTaskByKey, registers it again through putTaskById, dispatches event 0 and
 * restarts its heartbeat timer. A missing session makes execute do nothing.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.net.socket.Connection;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveCommand extends Command {

    private static final String TAG = RemoveCommand.class.getSimpleName();

    public RemoveCommand(JSONObject json, Connection connection) {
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
        Context context = ConnectionManager.getInstance().getContext();
        HotspotSender hotspotSender = HotspotSender.getInstance(context);
        //获得对应的session
        ReceiverSession session = hotspotSender.getTaskByKey(key);
        if (session != null) {
            hotspotSender.putTaskById(session);
            hotspotSender.dispatchEvent(key, 0, 0);
            //刷新session的timer
            refreshSession();
        }
        // Returns true whether or not a session was found or refreshed.
        return true;
    }
}
