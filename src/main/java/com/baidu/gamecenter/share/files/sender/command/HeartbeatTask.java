/*
 * Runs when a session's heartbeat timer fires without having been restarted. It drops the session
 * from HotspotSender's id lookup and then dispatches event 1 for its key.
 * ReceiverSession.startHeartbeat schedules it.
 */
package com.baidu.gamecenter.share.files.sender.command;

import android.content.Context;

import com.baidu.gamecenter.share.files.sender.manager.ConnectionManager;
import com.baidu.gamecenter.share.files.sender.manager.HotspotSender;

class HeartbeatTask implements Runnable {

    final ReceiverSession session;

    HeartbeatTask(ReceiverSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        Context context = ConnectionManager.getInstance().getContext();
        HotspotSender.getInstance(context).removeTaskById(session.key);
        HotspotSender.getInstance(context).dispatchEvent(session.key, 1, 0);
    }
}
