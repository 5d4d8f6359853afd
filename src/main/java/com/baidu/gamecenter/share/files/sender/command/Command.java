/*
 * Base class for JSON commands that arrive on a socket Connection: a subclass's validate parses
 * the json payload into fields, and its execute acts on them through the HotspotSender singleton.
 * runAsync queues a CommandRunner on HotspotSender's scheduler, so both steps run off the caller's
 * thread, and execute runs only when validate returns true. buildMessage wraps a payload as
 * {"function": name, "data": payload}, and send turns it into a type-2 Message. refreshSession
 * restarts the heartbeat timer of the session registered under key.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.content.Context;

import com.baidu.net.socket.Connection;
import com.baidu.net.socket.Message;
import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Command {

    private static final String TAG = Command.class.getSimpleName();

    public JSONObject json;

    public Connection connection;

    /**
     * Subclasses fill this in validate; refreshSession looks the session up by it, so it must be
     * set before execute runs.
     */
    public String key;

    public Command(JSONObject json, Connection connection) {
        this.json = json;
        this.connection = connection;
    }

    /**
     * The result is null only if a put throws JSONException; when data is null the "data" field is
     * left out and only "function" is sent.
     */
    public static JSONObject buildMessage(JSONObject data, String msg) {
        JSONObject message = null;
        try {
            message = new JSONObject();
            message.put("function", msg);
            if (data != null) {
                message.put("data", data);
            }
        } catch (JSONException e) {
        }
        return message;
    }

    public void send(JSONObject jsonObject, boolean waitResult) {
        // A null message, such as a failed buildMessage, is dropped without sending.
        if (jsonObject == null) {
            return;
        }
        Message sendMsg = new Message(2);
        sendMsg.setData(jsonObject.toString().getBytes());
        // waitResult goes to Connection.send as flag 1 when true and 0 when false.
        connection.send(sendMsg, waitResult ? 1 : 0);
    }

    public abstract boolean validate();

    public abstract boolean execute();

    public void runAsync() {
        Runnable task = new CommandRunner(this);
        HotspotSender.getInstance(ConnectionManager.getInstance().getContext()).scheduleTask(task, 0L);
    }

    protected boolean refreshSession() {
        Context context = ConnectionManager.getInstance().getContext();
        //获得对应的session
        ReceiverSession session = HotspotSender.getInstance(context).getTaskById(key);
        // When no session is registered under key, no heartbeat is started and callers treat the
        // command as failed.
        if (session == null) {
            return false;
        }
        session.startHeartbeat();
        return true;
    }
}
