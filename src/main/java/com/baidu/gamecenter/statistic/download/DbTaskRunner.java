/*
 * Runnable that runs a DbTask on the DAO's writable database. An SQLiteException makes the DAO
 * close and rebuild its helper, and any other exception is swallowed.
 */
package com.baidu.gamecenter.statistic.download;

import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.search.db.DbTask;

class DbTaskRunner implements Runnable {

    final DownloadDao owner;
    final DbTask task;
    
    DbTaskRunner(DownloadDao target, DbTask task) {
        this.owner = target;
        this.task = task;
    }
    
    @Override
    public void run() {
        try {
            this.task.executeOn(owner.dbHelper.getWritableDatabase());
        } catch (SQLiteException e) {
            owner.reopenDb();
        } catch (Exception e) {
        }
    }

}
