/*
 * Background body of the daily refresh: it only calls fetchHotWords, which queues the cache read
 * and the network request.
 */
package com.baidu.gamecenter.search;

class HotWordRefreshTask implements Runnable {

    final HotWordManager manager;

    HotWordRefreshTask(HotWordManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.fetchHotWords();
    }
}
