/*
 * Opens filepath.db, whose softdetail table maps software packages to their file paths. onCreate
 * creates the table if it is missing. An upgrade does not alter the table; it asks
 * SdcardFileScanner to copy the database if needed.
 */
package com.baidu.sdk.booster.youhua.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.trash.SdcardFileScanner;

/**
 * <p>
 * 这个类与filepath.db里的softdetail相关
 * </p>
 * 
 */
public class FilePathDbHelper extends SQLiteOpenHelper {
	private Context context;
	private static final String DB_NAME = "filepath.db";
	private static final int DB_VERSION = 12;
	private static final boolean DEBUG=BoosterPrefs.debugEnabled;
	private final static String TAG=FilePathDbHelper.class.getName();

	public FilePathDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SoftDetailLoader reads some columns by position (1 catagory, 2 vendor, 4
		// softEnglishname, 5 packageName), so this column order must stay the same.
		String sql = "create table if not exists softdetail (_id INTEGER "
				+ " primary key autoincrement," + " catagory TEXT,"
				+ " vendor TEXT," + " softChinesename TEXT,"
				+ "softEnglishname TEXT," + "packageName TEXT,"
				+ "filepath TEXT)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(DEBUG){
			Log.d(TAG, " onUpgrade! oldVersion = "+oldVersion+" newVersion ="+newVersion);
		}
		SdcardFileScanner scanner = new SdcardFileScanner(context);
		scanner.copyDatabaseIfNeeded();
	}

}
