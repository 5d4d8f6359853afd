/*
 * Posted to the main looper by onRequestFinished, so processQueue runs there after a slot frees.
 */
package com.baidu.gamecenter.util;

class QueueDrainTask implements Runnable {

    final ImageLoadManager manager;

    QueueDrainTask(final ImageLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.processQueue();
    }
}
