/*
 * Base for messages received on a ReceiverConnection: subclasses read their JSON data in parse and
 * act on it in apply, and getRunnable wraps the pair in a TaskRunner. buildRequest builds the
 * outgoing side, a socket message whose payload is the JSON text with function and data keys.
 */
package com.baidu.gamecenter.share.files.receiver.message;

import com.baidu.net.socket.Message;
import com.baidu.gamecenter.share.files.receiver.manager.ReceiverConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareTask {
    private static final String TAG = ShareTask.class.getSimpleName();

    public JSONObject data;
    protected ReceiverConnection listener;

    public ShareTask(JSONObject data, ReceiverConnection connection) {
        this.data = data;
        this.listener = connection;
    }

    public abstract boolean parse();

    public abstract boolean apply();

    public Runnable getRunnable() {
        return new TaskRunner(this);
    }

    public static Message buildRequest(JSONObject data, String key) {

        JSONObject json = null;
        Message message = null;
        try {
            json = new JSONObject();
            json.put("function", key);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            // On a JSON error the method returns null, so the caller gets no message.
            return message;
        }
        message = new Message(2);
        // getBytes encodes the JSON text with the platform default charset.
        message.setData(json.toString().getBytes());
        return message;
    }
}
