/*
 * Creates both empty queues with the shared comparator, stamps the refresh time and starts the
 * first load. The latch opens once the queues exist, before any data arrives, so early readers can
 * get empty results.
 */
package com.baidu.gamecenter.search;

import java.util.PriorityQueue;

class HotWordInitTask implements Runnable {
    final HotWordManager manager;

    HotWordInitTask(HotWordManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.normalWords = new PriorityQueue(100, manager.comparator);
        manager.specialWords = new PriorityQueue(20,
                manager.comparator);
        manager.lastRefreshTime = System.currentTimeMillis();
        manager.fetchHotWords();
        manager.loadLatch.countDown();
    }
}
