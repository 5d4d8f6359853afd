/*
 * Holds a SenderFailureListener and, when run, raises its base activity's doneCount and starts the
 * file server with fileListener.
 */
package com.baidu.gamecenter.share.files.sender;

class SendRetryTask implements Runnable {
    final SenderFailureListener owner;

    SendRetryTask(SenderFailureListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        ++this.owner.base.doneCount;
        this.owner.base.shareManager.startServer(this.owner.base.fileListener);
    }
}
