/*
 * Stores one row per download record in a single SQLite table, so the manager can insert a record
 * when it is queued, rewrite it on each state or progress change, delete it on removal and read
 * every row back at start-up. toValues is the one mapping from record fields to columns, shared by
 * insert and update, and loadAll reads the same columns back by name. Each data method is
 * synchronized on the helper, so worker threads and the main thread never use the database at
 * once.
 */
package com.baidu.gamecenter.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download records in SQLite, so they survive a restart of the process.
 */
class DownloadDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "gc_downloads.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "downloads";

    DownloadDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is assigned by SQLite and becomes the record's id; AUTOINCREMENT keeps ids from
        // being reused after a delete, so an old id never points at a newer row.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "url TEXT, file_name TEXT, mime_type TEXT, app_key TEXT, priority INTEGER, "
                + "visibility INTEGER, save_path TEXT, type INTEGER, file_path TEXT, "
                + "state INTEGER, current_bytes INTEGER, total_bytes INTEGER, "
                + "error_code INTEGER, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps every field except id, so an update never rewrites _id; the state goes in as its enum
     * ordinal.
     */
    private static ContentValues toValues(DownloadRecord r) {
        ContentValues v = new ContentValues();
        v.put("url", r.url);
        v.put("file_name", r.fileName);
        v.put("mime_type", r.mimeType);
        v.put("app_key", r.key);
        v.put("priority", r.priority);
        v.put("visibility", r.visibility);
        v.put("save_path", r.savePath);
        v.put("type", r.type);
        v.put("file_path", r.filePath);
        v.put("state", r.state.ordinal());
        v.put("current_bytes", r.currentBytes);
        v.put("total_bytes", r.totalBytes);
        v.put("error_code", r.errorCode);
        v.put("timestamp", r.timestamp);
        return v;
    }

    /**
     * Returns the new row id, or -1 when SQLite fails to insert the row.
     */
    synchronized long insert(DownloadRecord r) {
        return getWritableDatabase().insert(TABLE, null, toValues(r));
    }

    synchronized void update(DownloadRecord r) {
        getWritableDatabase().update(TABLE, toValues(r), "_id = ?",
                new String[] { String.valueOf(r.id) });
    }

    synchronized void delete(long id) {
        getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
    }

    synchronized List<DownloadRecord> loadAll() {
        List<DownloadRecord> list = new ArrayList<DownloadRecord>();
        // Ordered by _id, so records come back in the order they were inserted.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            DownloadState[] states = DownloadState.values();
            while (c.moveToNext()) {
                DownloadRecord r = new DownloadRecord();
                r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                r.url = c.getString(c.getColumnIndexOrThrow("url"));
                r.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
                r.mimeType = c.getString(c.getColumnIndexOrThrow("mime_type"));
                r.key = c.getString(c.getColumnIndexOrThrow("app_key"));
                r.priority = c.getInt(c.getColumnIndexOrThrow("priority"));
                r.visibility = c.getInt(c.getColumnIndexOrThrow("visibility"));
                r.savePath = c.getString(c.getColumnIndexOrThrow("save_path"));
                r.type = c.getInt(c.getColumnIndexOrThrow("type"));
                r.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
                // The ordinal written by toValues is an index into values(), so reordering or
                // removing DownloadState constants changes what stored rows mean.
                r.state = states[c.getInt(c.getColumnIndexOrThrow("state"))];
                r.currentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
                r.totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
                r.errorCode = c.getInt(c.getColumnIndexOrThrow("error_code"));
                r.timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp"));
                list.add(r);
            }
        } finally {
            // Closed in finally so a failing column lookup still releases the cursor.
            c.close();
        }
        return list;
    }
}
