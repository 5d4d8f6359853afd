/*
 * Reacts to hotspot state changes for a sender activity: enabling starts the server and connection
 * on a new thread, failure schedules a retry, and disabling stops the transfer, while enabled and
 * disabled do nothing.
 */
package com.baidu.gamecenter.share.files.sender;

import com.baidu.gamecenter.share.files.sender.manager.WifiApStateListener;

class SenderListenerImpl implements WifiApStateListener {
    final ActivityShareFilesSenderBase activity;

    SenderListenerImpl(ActivityShareFilesSenderBase activity) {
        this.activity = activity;
    }

    @Override
    public void onApEnabled() {
    }

    @Override
    public void onApEnabling() {
        Thread thread = new Thread(new OpenServerTask(this));
        thread.setName("appsearch_thread_fileshare_openserver");
        thread.start();
    }

    @Override
    public void onApDisabled() {
    }

    @Override
    public void onApFailed() {
        // Retries 5000 ms later while sendCount is below 3 and the activity is not finishing; at
        // sendCount 3 nothing is posted.
        if(this.activity.sendCount < 3 && !this.activity.isFinishing()) {
            this.activity.handler.postDelayed(new RetryOpenServerTask(this), 5000L);
        }

    }

    @Override
    public void onApDisabling() {
        this.activity.stopTransfer();
    }
}
