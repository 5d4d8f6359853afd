/*
 * Timer task that saves the manager's installed-item map to the local app database each time it
 * fires.
 */
package com.baidu.gamecenter.myapp;

import java.util.TimerTask;

import com.baidu.gamecenter.myapp.db.LocalAppDao;

class DbSyncTask extends TimerTask {
    final AppManager manager;

    DbSyncTask(AppManager manager) {
        this.manager = manager;
    }

    public void run() {
        LocalAppDao.getInstance(manager.mContext).saveAppMap(manager.mInstalledItems);
    }
}
