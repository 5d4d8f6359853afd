/*
 * Owns the SQLite file that holds the downloadinfo table at schema version 3. A new database gets
 * the full 21-column table from onCreate. An existing one is brought forward by running
 * upgradeStep once for each version above its old one, and each step adds the columns that version
 * introduced.
 */
package com.baidu.gamecenter.statistic.download;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamecenter.logging.LogUtil;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "donwloads.db", null, 3);
    }

    /**
     * Drops and recreates the version-1 table of 15 columns inside a transaction. endTransaction
     * in the finally block commits only after setTransactionSuccessful, so a failure rolls back,
     * and the SQLException is logged and rethrown.
     */
    private void createTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS downloadinfo");
            db.execSQL("CREATE TABLE downloadinfo (id INTEGER," +
                    "key TEXT primary key," +
                    "packagename TEXT ," +
                    "docid TEXT," +
                    "uid TEXT," +
                    "address TEXT," +
                    "networktype TEXT," +
                    "starttime LONG," +
                    "finishedtime LONG," +
                    "apksize LONG," +
                    "downloadurldomain TEXT," +
                    "downloadstate TEXT," +
                    "latitude DOUBLE," +
                    "longtitude DOUBLE," +
                    "failedreason TEXT" +
                    ");");

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtil.error("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the final table directly, so the upgrade steps never run on a new file; its columns
     * must equal the columns of all the steps combined.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloadinfo (id INTEGER," +
                "key TEXT primary key," +
                "packagename TEXT ," +
                "docid TEXT," +
                "uid TEXT," +
                "address TEXT," +
                "networktype TEXT," +
                "starttime LONG," +
                "finishedtime LONG," +
                "apksize LONG," +
                "downloadurldomain TEXT," +
                "downloadstate TEXT," +
                "latitude DOUBLE," +
                "longtitude DOUBLE," +
                "failedreason TEXT," +
                "downloadtype TEXT," +
                "downloaddns TEXT," +
                "downloadip TEXT," +
                "downloaddnsspend TEXT," +
                "downloadalltime TEXT," +
                "downloadisvalid INTEGER" +
                ");");
    }

    /**
     * Applies steps oldVersion+1 through newVersion in order; for example, going from 1 to 3 runs
     * steps 2 and 3. If oldVersion exceeds newVersion, the loop starts at step 1, which drops the
     * table and rebuilds it before the later steps add their columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion <= newVersion ? oldVersion : 0;
        for (int i = version + 1; i <= newVersion; i++) {
            upgradeStep(db, i);
        }
    }

    private void upgradeStep(SQLiteDatabase db, int version) {
        switch (version) {
            case 1:
                // Create tables
                createTable(db);
                break;
            case 2:
                addColumn(db, "downloadinfo", "downloadtype", "TEXT");
                break;
            case 3:
                addColumn(db, "downloadinfo", "downloaddns", "TEXT");
                addColumn(db, "downloadinfo", "downloadip", "TEXT");
                addColumn(db, "downloadinfo", "downloaddnsspend", "TEXT");
                addColumn(db, "downloadinfo", "downloadalltime", "TEXT");
                addColumn(db, "downloadinfo", "downloadisvalid", "INTEGER");
                break;
            // A step beyond 3 has no case and throws, so raising the version needs a new case
            // here.
            default:
                throw new IllegalStateException("Don't know how to upgrade to " + version);
        }
    }

    /**
     * Table and column names are concatenated into the SQL rather than bound, because SQLite
     * cannot bind identifiers.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String columnName,
            String columnType) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
    }

}
