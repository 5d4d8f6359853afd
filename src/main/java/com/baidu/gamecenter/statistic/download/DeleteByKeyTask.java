/*
 * DbTask that deletes the downloadinfo row whose key equals the given key, passing the key as a
 * bound argument, and always returns true.
 */
package com.baidu.gamecenter.statistic.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.search.db.DbTask;

class DeleteByKeyTask extends DbTask {

    final DownloadDao owner;
    final String key;
    DeleteByKeyTask(DownloadDao target, String id) {
        this.owner = target;
        this.key = id;
    }
    
    protected boolean execute(SQLiteDatabase db) {
        db.delete("downloadinfo", "key=?", new String[] {
            key
        });
        return true;
    }

}
