/*
 * Inserts the prepared values as a new db_apps_table row; the row id, including -1 on failure, is
 * discarded and execute always returns true.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.search.db.DbTask;

class InsertAppTask extends DbTask {
    final AppDatabase dao;
    final ContentValues values;

    InsertAppTask(AppDatabase dao, ContentValues values) {
        super();
        this.dao = dao;
        this.values = values;
    }

    @Override
    protected boolean execute(SQLiteDatabase db) {
        db.insert("db_apps_table", null, values);
        return true;
    }
}
