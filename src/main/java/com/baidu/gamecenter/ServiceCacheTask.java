/*
 * Cleans cached data and then refreshes the installed-app records, in that order, reaching
 * RecvHandleService's context through the ServiceBackgroundTask that created it.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.myapp.db.LocalAppDao;
import com.baidu.gamecenter.util.config.CacheCleaner;

class ServiceCacheTask implements Runnable {
    ServiceCacheTask(ServiceBackgroundTask backgroundTask) {
        parent = backgroundTask;
    }

    final ServiceBackgroundTask parent;

    @Override
    public void run() {
        new CacheCleaner(parent.service.context, true).clean();
        LocalAppDao.getInstance(parent.service.context).refreshInstalledApps();
    }
}
