/*
 * Runnable that, when run, stops the connection manager of the given receiver activity.
 */
package com.baidu.gamecenter.share.files.receiver;

/**
 * 停止连接管理
 *
 */
class ReceiverStartRunnable implements Runnable {

    final ActivityShareFilesReceiverBase base;

    ReceiverStartRunnable(ActivityShareFilesReceiverBase base) {
        this.base = base;
    }

    @Override
    public void run() {

        base.connectionManager.stop();
    }
}
