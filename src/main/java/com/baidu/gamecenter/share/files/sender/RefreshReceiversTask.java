/*
 * Rebuilds the activity's receiverList from the share manager's task map, logs each session at
 * debug level, then tells the adapter and the empty state to update.
 */
package com.baidu.gamecenter.share.files.sender;

import java.util.Iterator;
import java.util.Map;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.share.files.ActivityShareFileBase;
import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;

class RefreshReceiversTask implements Runnable {
    final ActivityShareFilesShareToReceiver activity;

    RefreshReceiversTask(ActivityShareFilesShareToReceiver activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first so a null task map leaves the list empty instead of keeping old sessions.
        this.activity.receiverList.clear();
        Map receivers = this.activity.shareManager.getTaskMap();
        if(receivers != null) {
            this.activity.receiverList.addAll(receivers.values());
        }

        Iterator iterator = this.activity.receiverList.iterator();

        while(iterator.hasNext()) {
            ReceiverSession session = (ReceiverSession)iterator.next();
            LogUtil.debug(ActivityShareFileBase.TAG, "receiver:" + session.toString());
        }

        // The adapter is notified before updateEmptyState, so both read the rebuilt list.
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateEmptyState();
    }
}
