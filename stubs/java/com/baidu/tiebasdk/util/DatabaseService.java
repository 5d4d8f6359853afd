/*
 * Stand-in for the forum SDK's com.baidu.tiebasdk.util.DatabaseService: reads the signed-in forum
 * account from the SDK's database "baidu_tieba.db" (table account_data: id, account, bduss, tbs,
 * isactive).
 */
package com.baidu.tiebasdk.util;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.adp.base.ApplicationBase;
import com.baidu.tiebasdk.data.AccountData;

import java.io.File;

public final class DatabaseService {

	private DatabaseService() {
	}

	/** The account marked active, or null. */
	public static AccountData getActiveAccount() {
		Application app = ApplicationBase.getInst();
		if (app == null) {
			return null;
		}
		File path = app.getDatabasePath("baidu_tieba.db");
		if (!path.exists()) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			c = db.rawQuery("SELECT id, account, bduss, tbs FROM account_data WHERE isactive = ?",
					new String[] { "1" });
			if (!c.moveToFirst()) {
				return null;
			}
			AccountData account = new AccountData();
			account.setID(c.getString(0));
			account.setAccount(c.getString(1));
			account.setBDUSS(c.getString(2));
			account.setTbs(c.getString(3));
			return account;
		} catch (RuntimeException e) {
			TiebaLog.e("DatabaseService", "getActiveAccount", e.getMessage());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	/** The stand-in keeps no cached tables, so there is nothing to clean. */
	public static void cleanUp() {
	}
}
