/*
 * DbTask that inserts the prepared values as a new downloadinfo row. It writes through the owner's
 * current helper instead of the database it is given, and always returns true.
 */
package com.baidu.gamecenter.statistic.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.search.db.DbTask;

class InsertTask extends DbTask {

    final DownloadDao owner;
    final ContentValues values;
    final DownloadRecord record;
    
    InsertTask(DownloadDao target, ContentValues value, DownloadRecord record) {
        this.owner = target;
        this.values = value;
        this.record = record;
    }
    
    @Override
    protected boolean execute(SQLiteDatabase db) {
        owner.dbHelper.getWritableDatabase().insert("downloadinfo", null, values);
        return true;
    }
    

}
