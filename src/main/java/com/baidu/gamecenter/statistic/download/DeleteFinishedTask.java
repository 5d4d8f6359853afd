/*
 * DbTask that deletes every downloadinfo row whose downloadstate is not 0, the same rows
 * queryUnfinished selects, and always returns true.
 */
package com.baidu.gamecenter.statistic.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.search.db.DbTask;

class DeleteFinishedTask extends DbTask {

    final DownloadDao owner;
    DeleteFinishedTask(DownloadDao target) {
        this.owner = target;
    }

    protected boolean execute(SQLiteDatabase db) {
        db.delete("downloadinfo", "downloadstate!=?", new String[] {
            String.valueOf(0)
        });
        return true;
    }

}
