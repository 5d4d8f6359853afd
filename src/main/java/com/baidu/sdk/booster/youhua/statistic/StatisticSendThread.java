/*
 * Runs the manager's immediate send on its own thread, so the send does not run on the caller's
 * thread.
 */
package com.baidu.sdk.booster.youhua.statistic;

/**
 * 发送统计事件的线程
 */
class StatisticSendThread extends Thread {
    final StatisticManager manager;

    StatisticSendThread(StatisticManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.sendNow();
    }
}
