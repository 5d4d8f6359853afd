/*
 * DbTask that updates the downloadinfo row whose key matches the record's key with the prepared
 * values, key column included, and always returns true. If no row matches, nothing changes.
 */
package com.baidu.gamecenter.statistic.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.search.db.DbTask;

class UpdateTask extends DbTask {

    final DownloadDao owner;
    final ContentValues values;
    final DownloadRecord record;
    
    UpdateTask(DownloadDao target, ContentValues value, DownloadRecord record) {
        this.owner = target;
        this.values = value;
        this.record = record;
    }

    @Override
    protected boolean execute(SQLiteDatabase db) {
        db.update("downloadinfo", values,
                "key=?", new String[]{
                    record.getKey()
                });
        return true;
    }

}
