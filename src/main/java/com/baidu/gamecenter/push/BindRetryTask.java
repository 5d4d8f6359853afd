package com.baidu.gamecenter.push;

/**
 * Retries the push bind after a failed bind result; each retry grows the receiver's back-off.
 */
class BindRetryTask implements Runnable {
    final PushMessageReceiver receiver;

    BindRetryTask(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.context == null) {
            return;
        }
        PushMessageReceiver.retryCount++;
        PushBindManager.getInstance(receiver.context).updateBindState();
    }
}
