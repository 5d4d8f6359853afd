package com.baidu.freqstatistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppStatusDbHelper extends SQLiteOpenHelper {

	public AppStatusDbHelper(Context context) {

		// Raising version 3 runs onUpgrade, which drops both tables and all recorded usage.
		super(context, "myappstatus.db", null, 3);

	}

	@Override
    public void onCreate(SQLiteDatabase db) {
		// packagename is the primary key, so each app has at most one row. _id is a plain column.
		String sql = "CREATE TABLE appstatus (_id INTEGER,appname TEXT,packagename TEXT primary key,issysapp INTEGER DEFAULT 0,launchtimes INTEGER,totaltime LONG,launchperday TEXT,launchcurrentday INTEGER,timeperday TEXT,timecurrentday LONG,last_use_time LONG,last_day_use_time_span LONG);";
        db.execSQL(sql);
        //string_list records  startstamp,stopstamp of app's single run.
        sql = "CREATE TABLE apptrace (_id INTEGER PRIMARY KEY AUTOINCREMENT,packagename TEXT NOT NULL,startstamp LONG,stopstamp LONG);";
        // AUTOINCREMENT is what gives apptrace the sqlite_sequence row that clearAppTrace resets.
        db.execSQL(sql);
    }

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS appstatus");
        db.execSQL("DROP TABLE IF EXISTS apptrace");
        onCreate(db);
    }

}
