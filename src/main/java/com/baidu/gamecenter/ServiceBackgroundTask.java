/*
 * Starts a ServiceCacheTask on a new thread, so the thread running this task returns at once
 * instead of doing the cache work itself.
 */
package com.baidu.gamecenter;

class ServiceBackgroundTask implements Runnable {
    ServiceBackgroundTask(RecvHandleService recvHandleService) {
        service = recvHandleService;
    }

    final RecvHandleService service;

    @Override
    public void run() {
        ServiceCacheTask cacheTask = new ServiceCacheTask(this);
        new Thread(cacheTask).start();
    }
}
