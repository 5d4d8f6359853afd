/*
 * Deletes the db_apps_table rows whose appkey equals the item's key; the key is turned into text,
 * so a null key becomes "null". It returns true whatever the row count.
 */
package com.baidu.gamecenter.myapp.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.search.db.DbTask;

class DeleteAppTask extends DbTask {
	final AppDatabase dao;
	final AppItem app;
	
	DeleteAppTask(AppDatabase dao, AppItem app) {
		super();
		this.dao = dao;
		this.app = app;
	}
	
	@Override 
	protected boolean execute(SQLiteDatabase db) {
	    db.delete("db_apps_table",
                "appkey=?",
                new String[] {"" + app.getKey()});
	    return true;
	}
}
