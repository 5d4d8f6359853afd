/*
 * Writes the manager's current top list, update time and show count to the cache file on a worker
 * thread.
 */
package com.baidu.gamecenter.search;

class HotWordSaveTask implements Runnable {
    final HotWordManager manager;

    HotWordSaveTask(HotWordManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.writeCache();
    }
}
