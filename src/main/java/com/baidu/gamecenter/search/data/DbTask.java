package com.baidu.gamecenter.search.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * One unit of database work, queued by a DAO and run later on a worker thread against the DAO's
 * current writable database. Subclasses do the work in execute; the runners call executeOn.
 */
public abstract class DbTask {

    public DbTask() {
    }

    /**
     * Runs the task on db. Returns what execute returns.
     */
    public boolean executeOn(SQLiteDatabase db) {
        return execute(db);
    }

    protected abstract boolean execute(SQLiteDatabase db);
}
