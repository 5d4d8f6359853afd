/*
 * Task for a done message: parsing always succeeds, and applying only reschedules the connection's
 * heartbeat.
 */
package com.baidu.gamecenter.share.files.receiver.message;

import com.baidu.gamecenter.share.files.receiver.manager.ReceiverConnection;

import org.json.JSONObject;

/**
 * 分享文件
 *
 */
public class ReceiveDoneTask extends ShareTask {

    public ReceiveDoneTask(JSONObject data, ReceiverConnection connection) {
        super(data, connection);
    }

    @Override
    public boolean parse() {

        // No payload fields are read, so a null data object is accepted.
        return true;
    }

    @Override
    public boolean apply() {

        listener.scheduleHeartbeat();
        return true;
    }
}
