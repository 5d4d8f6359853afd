package com.baidu.gamecenter.search.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One database write, run later on a worker thread by the store that queued it.
 */
public abstract class DbTask {

    /**
     * Does the work on the given database; true when a row changed.
     */
    protected abstract boolean execute(SQLiteDatabase db);

    public boolean executeOn(SQLiteDatabase db) {
        return execute(db);
    }
}
