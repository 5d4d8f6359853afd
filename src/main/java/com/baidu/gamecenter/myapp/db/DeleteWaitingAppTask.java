/*
 * Deletes every waiting-list row whose appkey equals the item's key. WaitingListStore.removeApp
 * queues it for a worker thread, and it returns true even when no row matched.
 */
package com.baidu.gamecenter.myapp.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.search.db.DbTask;

class DeleteWaitingAppTask extends DbTask {

    final WaitingListStore store;
    final AppItem app;

    DeleteWaitingAppTask(WaitingListStore store, AppItem app) {
        this.store = store;
        this.app = app;
    }

    @Override
    protected boolean execute(SQLiteDatabase database) {
        database.delete("waitinglist", "appkey=?", new String[]{""
                + app.getKey()});

        return true;
    }
}
