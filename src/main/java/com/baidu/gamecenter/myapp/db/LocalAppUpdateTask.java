/*
 * Queued work item that LocalAppDao.saveApp passes to runTask. Its execute method updates the
 * local-apps row matching the item's package with the values built beforehand. It then has the
 * owner write the games-extra row on the same database handle. It returns true even when no row
 * matched.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.search.db.DbTask;

class LocalAppUpdateTask extends DbTask {
    final LocalAppDao owner;
    final ContentValues values;
    final AppItem appinfo;

    LocalAppUpdateTask(LocalAppDao owner, ContentValues values, AppItem appinfo) {
        super();
        this.owner = owner;
        this.values = values;
        this.appinfo = appinfo;
    }

    @Override
    protected boolean execute(SQLiteDatabase db) {
        db.update(DatabaseHelper.TABLE_LOCALAPPS, values, DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME + "=?",
            new String[] { appinfo.getPackageName() });
        owner.saveGameExtra(db, appinfo);
        return true;
    }
}
