/*
 * Runs on its own thread from SenderListenerImpl.onApEnabling: it raises the activity's doneCount,
 * starts the file server with fileListener, raises failCount, then connects with progressListener.
 */
package com.baidu.gamecenter.share.files.sender;

class OpenServerTask implements Runnable {
    final SenderListenerImpl owner;

    OpenServerTask(SenderListenerImpl listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        ++this.owner.activity.doneCount;
        this.owner.activity.shareManager.startServer(this.owner.activity.fileListener);
        ++this.owner.activity.failCount;
        this.owner.activity.shareManager.connect(this.owner.activity.progressListener);
    }
}
