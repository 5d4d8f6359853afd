/*
 * Restores the cached top list from disk, then sends a hot-word request whose result goes to the
 * manager's data listener; fetchHotWords creates that listener before it runs this task.
 */
package com.baidu.gamecenter.search;

import com.baidu.gamecenter.request.HotWordRequest;

class HotWordLoadTask implements Runnable {

    final HotWordManager manager;

    HotWordLoadTask(HotWordManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.readCache();
        HotWordRequest req = new HotWordRequest(manager.context);
        req.start(manager.dataListener);
    }
}
