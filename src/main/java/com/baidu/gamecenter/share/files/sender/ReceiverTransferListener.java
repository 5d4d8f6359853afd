/*
 * Turns transfer events for each receiver into status messages on
 * ActivityShareFilesShareToReceiver. Each handler looks the receiver up by id, formats a string
 * resource with its name and, where given, the progress or error code, and passes it to
 * refreshItem, then calls scheduleRefresh. When findReceiver returns null the message is skipped
 * but the refresh still happens, and onTaskFinished does neither.
 */
package com.baidu.gamecenter.share.files.sender;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;
import com.baidu.gamecenter.share.files.sender.manager.TransferListener;

class ReceiverTransferListener implements TransferListener {
    final ActivityShareFilesShareToReceiver activity;

    ReceiverTransferListener(ActivityShareFilesShareToReceiver activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStarted(String receiverId) {
        this.activity.scheduleRefresh();
    }

    @Override
    public void onProgress(String receiverId, int progress) {
        ReceiverSession session = this.activity.findReceiver(receiverId);
        String message;
        if(session != null) {
            // Progress 0 gets the start message; any other value, such as 40, is formatted as the
            // second argument after the name.
            if(progress == 0) {
                message = this.activity.getString(R.string.sf_start_to_send, new Object[]{session.getReceiverName()});
            } else {
                message = this.activity.getString(R.string.sf_send_to_slash, new Object[]{session.getReceiverName(), Integer.valueOf(progress)});
            }

            this.activity.refreshItem(message);
        }

        this.activity.scheduleRefresh();
    }

    @Override
    public void onCompletionChanged(String receiverId, boolean completed) {
        // Only a change to not completed gives the paused message; becoming completed just
        // refreshes.
        if(!completed) {
            ReceiverSession session = this.activity.findReceiver(receiverId);
            String message;
            if(session != null) {
                message = this.activity.getString(R.string.sf_paused_by_to_slash, new Object[]{session.getReceiverName()});
                this.activity.refreshItem(message);
            }
        }

        this.activity.scheduleRefresh();
    }

    @Override
    public void onTaskFailed(String receiverId, int code) {
        ReceiverSession session = this.activity.findReceiver(receiverId);
        String message;
        if(session != null) {
            // The error code is shown as received, after the receiver name.
            message = this.activity.getString(R.string.sf_failed_to_slash, new Object[]{session.getReceiverName(), Integer.valueOf(code)});
            this.activity.refreshItem(message);
        }

        this.activity.scheduleRefresh();
    }

    @Override
    public void onTaskFinished(String receiverId) {
    }

    @Override
    public void onTaskPaused(String receiverId) {
        ReceiverSession session = this.activity.findReceiver(receiverId);
        if(session != null) {
            String message = this.activity.getString(R.string.sf_stopped_by_to_slash, new Object[]{session.getReceiverName()});
            this.activity.refreshItem(message);
        }

        this.activity.scheduleRefresh();
    }

    /**
     * Cancellation shows no message and only schedules a refresh.
     */
    @Override
    public void onTaskCanceled(String receiverId) {
        this.activity.scheduleRefresh();
    }
}
