/*
 * Sends "stopdownload" with no data on the session's connection and then resets the session state
 * to -1. ReceiverSession.stopDownload queues it on the scheduler.
 */
package com.baidu.gamecenter.share.files.sender.command;

import com.baidu.net.socket.Message;

import org.json.JSONObject;

class StopDownloadTask implements Runnable {

    final ReceiverSession session;

    StopDownloadTask(ReceiverSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        JSONObject headerObj = Command.buildMessage(null, "stopdownload");
        Message sendMsg = new Message(2);
        sendMsg.setData(headerObj.toString().getBytes());
        session.connection.send(sendMsg, 0);
        // The reset runs after the send call returns, so it happens on the scheduler thread and
        // not in stopDownload.
        session.setState(-1);
    }
}
