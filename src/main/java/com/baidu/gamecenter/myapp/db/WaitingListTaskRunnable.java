package com.baidu.gamecenter.myapp.db;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.baidu.gamecenter.search.db.DbTask;

/**
 * Runs a DbTask on the worker thread against the store's current helper. An SQLiteException
 * replaces the helper, and other exceptions are logged.
 */
class WaitingListTaskRunnable implements Runnable {

    final WaitingListStore store;
    final DbTask task;

    WaitingListTaskRunnable(WaitingListStore store, DbTask task) {
        this.store = store;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.executeOn(store.helper.getWritableDatabase());
        } catch (SQLiteException e) {
            store.reopenDatabase();
        } catch (Exception e) {
            Log.w("WaitingListTaskRunnable", "waiting-list task failed", e);
        }
    }

}
