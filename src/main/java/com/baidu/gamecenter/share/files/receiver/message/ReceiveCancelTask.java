/*
 * Task for a cancel message: it has no data to parse, and when applied it tells the connection's
 * task runner that the peer disconnected.
 */
package com.baidu.gamecenter.share.files.receiver.message;

import com.baidu.gamecenter.share.files.receiver.manager.ReceiverConnection;

import org.json.JSONObject;

/**
 * 分享文件
 *
 */
public class ReceiveCancelTask extends ShareTask {

    public ReceiveCancelTask(JSONObject data, ReceiverConnection connection) {
        super(data, connection);

    }

    @Override
    public boolean parse() {

        return true;
    }

    @Override
    public boolean apply() {
        // Without a task runner nothing is notified, yet apply still returns true.
        if (listener.getTaskRunner() != null) {
            listener.getTaskRunner().notifyDisconnected();
        }
        return true;
    }
}
