/*
 * Persists received-file records in the share_files_receive_files SQLite table through the helper
 * inherited from AppDbManager. insert and update map a ReceivedFile onto the columns, and
 * queryByState maps the same columns back, so the three must change together. The write methods
 * catch errors, call reopen on SQLite failures and return quietly. queryByState lets errors
 * propagate but closes any cursor it opened.
 */
package com.baidu.gamecenter.share.files.receiver.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.myapp.db.AppDbManager;

import java.util.ArrayList;

public class ReceivedFileDatabase extends AppDbManager {
	public ReceivedFileDatabase(Context context) {
		super(context);
	}

	/**
	 * Drops any existing table first, so calling it discards all stored records before the schema
	 * is rebuilt.
	 */
	public static void createTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS share_files_receive_files");
			db.execSQL("create table share_files_receive_files (id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, download_id INTEGER, save_path TEXT, original_path TEXT, file_type INTEGER, state INTEGER, download_time INTEGER, receive_time INTEGER, media_time_span INTEGER, file_size INTEGER, app_package_name TEXT, app_version_code TEXT);");
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * Writes every column except id, then stores the new row id on the entry and returns it.
	 */
	public long insert(ReceivedFile entry) {

		ContentValues values = new ContentValues();
		values.put("filename", entry.getFileName());
		values.put("download_id", entry.getDownloadId());
		values.put("save_path", entry.getSavePath());
		// Pairing used here and read back by queryByState: original_path holds the inherited name,
		// media_time_span the last-modified time, app_package_name the path and app_version_code
		// the thumbnail.
		values.put("original_path", entry.getName());
		values.put("file_type", entry.getType());
		values.put("state", entry.getState());
		values.put("download_time", entry
				.getDownloadTime());
		values.put("receive_time", entry.getReceiveTime());
		values.put("media_time_span", entry
				.getLastModified());
		values.put("file_size", entry.getSize());
		values.put("app_package_name", entry.getPath());
		values.put("app_version_code", entry.getThumbnail());
		SQLiteDatabase db;
		// Stays 0 if anything throws; SQLiteDatabase.insert itself returns -1 when the row is
		// rejected.
		long id = 0;
		try {
			db = dbHelper.getWritableDatabase();
			id = db.insert("share_files_receive_files", null, values);
		} catch (SQLiteException e) {
			// The record is not retried after reopen, and the caller gets id 0.
			reopen();
		} catch (Exception e) {
		}
		entry.setId(id);
		return id;
	}

	/**
	 * Returns the entries in the given state, newest download_time first, or an empty list when
	 * none match.
	 */
	public ArrayList queryByState(int state) {
		ArrayList queryList = new ArrayList();
		// state is an int, so it becomes a numeric literal in the SQL; state 2 gives where state=2
		// order by download_time desc.
		String selection = "select * from share_files_receive_files where "
				+ "state" + "=" + state + " order by "
				+ "download_time" + " desc";

		SQLiteDatabase db;
		Cursor cursor = null;

		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(selection, null);
			int columnIndexId = cursor.getColumnIndex("id");
			int columnIndexFileName = cursor.getColumnIndex("filename");
			int columnIndexDownloadId = cursor.getColumnIndex(
					"download_id");
			int columnIndexSavePath = cursor.getColumnIndex("save_path");
			int columnIndexOriginalPath = cursor.getColumnIndex(
					"original_path");
			int columnIndexType = cursor.getColumnIndex("file_type");
			int columnIndexState = cursor.getColumnIndex("state");
			int columnIndexDownloadTime = cursor.getColumnIndex(
					"download_time");
			int columnIndexReceiveTime = cursor.getColumnIndex("receive_time");
			int columnIndexMediaTimeSpan = cursor.getColumnIndex(
					"media_time_span");
			int columnIndexSize = cursor.getColumnIndex("file_size");
			int columnIndexAppName = cursor.getColumnIndex(
					"app_package_name");
			int columnIndexVersionCode = cursor.getColumnIndex(
					"app_version_code");

			while (cursor.moveToNext()) {

				// The type column is read first because ReceivedFile takes it in its constructor.
				ReceivedFile entry = new ReceivedFile(cursor.getInt(columnIndexType));

				entry.setId(cursor.getInt(columnIndexId));
				entry.setFileName(cursor.getString(columnIndexFileName));
				entry.setDownloadId(cursor.getLong(columnIndexDownloadId));
				entry.setSavePath(cursor.getString(columnIndexSavePath));
				entry.setName(cursor.getString(columnIndexOriginalPath));
				entry.setState(cursor.getInt(columnIndexState));
				entry.setDownloadTime(cursor.getLong(columnIndexDownloadTime));
				entry.setReceiveTime(cursor.getLong(columnIndexReceiveTime));
				entry.setLastModified(cursor.getLong(columnIndexMediaTimeSpan));
				entry.setSize(cursor.getLong(columnIndexSize));
				entry.setPath(cursor.getString(columnIndexAppName));
				entry.setThumbnail(cursor.getString(columnIndexVersionCode));
				queryList.add(entry);
			}
		} finally {
			// Runs whether the loop finishes or throws, so the cursor is always released.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return queryList;
	}

	public void deleteAll() {
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
			// A null where-clause deletes every row while keeping the table.
			db.delete("share_files_receive_files", null, null);
		} catch (SQLiteException e) {
			reopen();
		} catch (Exception e) {
		}
	}

	/**
	 * The id is bound as a string argument; an unknown id deletes nothing.
	 */
	public void deleteById(long entry_id) {
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete("share_files_receive_files",
					"id" + "=?", new String[]{
					String.valueOf(entry_id)});
		} catch (SQLiteException e) {
			reopen();
		} catch (Exception e) {
		}
	}

	/**
	 * Rewrites all columns of the row matching entry.getId(), using insert's mapping. An entry
	 * that was never inserted has id 0 and matches no row, since autoincrement ids start at 1.
	 */
	public void update(ReceivedFile entry) {
		ContentValues values = new ContentValues();
		values.put("filename", entry.getFileName());
		values.put("download_id", entry.getDownloadId());
		values.put("save_path", entry.getSavePath());
		values.put("original_path", entry.getName());
		values.put("file_type", entry.getType());
		values.put("state", entry.getState());
		values.put("download_time", entry.getDownloadTime());
		values.put("receive_time", entry.getReceiveTime());
		values.put("media_time_span", entry.getLastModified());
		values.put("file_size", entry.getSize());
		values.put("app_package_name", entry.getPath());
		values.put("app_version_code", entry.getThumbnail());
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
			db.update("share_files_receive_files", values,
					"id" + "=?", new String[]{
					String.valueOf(entry.getId())});
		} catch (SQLiteException e) {
			reopen();
		} catch (Exception e) {
		}

	}

}
