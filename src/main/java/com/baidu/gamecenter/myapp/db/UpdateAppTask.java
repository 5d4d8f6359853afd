/*
 * Writes the prepared values into each db_apps_table row whose appkey equals the item's key. The
 * count of changed rows is discarded, so execute returns true even when nothing matched.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.search.db.DbTask;

class UpdateAppTask extends DbTask {
	final AppDatabase dao;
    final ContentValues values;
	final AppItem app;
	
	UpdateAppTask(AppDatabase dao, ContentValues values, AppItem app) {
		super();
		this.dao = dao;
		this.values = values;
		this.app = app;
	}
	
	@Override
	protected boolean execute(SQLiteDatabase db) {
	    db.update("db_apps_table",
	            values,
	            "appkey=?",
	            new String[] { app.getKey() });
	    return true;
	}
	
}
