/*
 * Posted with a delay by SenderListenerImpl.onApFailed; running it calls the activity's startSend
 * again.
 */
package com.baidu.gamecenter.share.files.sender;

class RetryOpenServerTask implements Runnable {
    final SenderListenerImpl owner;

    RetryOpenServerTask(SenderListenerImpl listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.activity.startSend();
    }
}
