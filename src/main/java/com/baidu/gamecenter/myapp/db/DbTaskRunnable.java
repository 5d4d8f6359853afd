package com.baidu.gamecenter.myapp.db;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.baidu.gamecenter.search.db.DbTask;

/**
 * Runs one DbTask against the writable database of its manager.
 */
class DbTaskRunnable implements Runnable {
    final AppDbManager manager;
    final DbTask task;

    DbTaskRunnable(AppDbManager manager, DbTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // dbHelper is read when the task runs, not when it is queued, so a reopen() in between
            // is picked up.
            task.executeOn(manager.dbHelper.getWritableDatabase());
        } catch (SQLiteException ex) {
            // The failed task is not retried. Only the helper is replaced for later tasks. Any
            // other exception is logged.
            manager.reopen();
        } catch (Exception e) {
            Log.e("DbTaskRunnable", "DbTask failed", e);
        }
    }
}
