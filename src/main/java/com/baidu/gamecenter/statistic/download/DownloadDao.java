/*
 * Stores DownloadRecord rows in the downloadinfo table through DownloadDbHelper. Each write
 * (insert, update, delete by key, delete by state) is wrapped in a DbTask and passed through
 * runTask to AsyncTaskBase inside a DbTaskRunner, which calls reopenDb on an SQLiteException. The
 * reads, queryRecord and queryUnfinished, run on the caller's thread and return their results
 * directly. The dbHelper field is shared with the tasks and replaced by reopenDb, so each task
 * reads the field when it runs.
 */
package com.baidu.gamecenter.statistic.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.gamecenter.search.db.DbTask;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.util.ArrayList;

public final class DownloadDao {
    
    private static volatile DownloadDao instance = null;
    private Context context;
    boolean opened = false;
    DownloadDbHelper dbHelper;
    
    private DownloadDao(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = new DownloadDbHelper(this.context);
    }
    
    /**
     * Synchronized lazy creation. The constructor reduces the context to the application context,
     * and later calls ignore their argument.
     */
    public synchronized static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context);
        }
        
        return instance;
    }
    
    /**
     * Every write goes through here, so all writes share DbTaskRunner's error handling.
     */
    private void runTask(DbTask task) {
        AsyncTaskBase.execute(new DbTaskRunner(this, task));
    }
    
    /**
     * Closes the current helper and installs a fresh one. Later tasks and queries use the new
     * helper because they read the field on each call.
     */
    protected void reopenDb() {
        dbHelper.close();
        
        dbHelper = new DownloadDbHelper(context);
    }
    
    /**
     * Maps each record getter to its column; downloadisvalid is not set here, only in
     * updateRecord. InsertTask performs the actual insert.
     */
    public void insertRecord(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("key", record.getKey());
        values.put("packagename", record.getPackageName());
        values.put("docid", record.getDocId());
        values.put("uid", record.getUid());
        values.put("address", record.getAddress());
        values.put("networktype", record.getNetworkType());
        values.put("starttime", Long.valueOf(record.getStartTime()));
        values.put("finishedtime", Long.valueOf(record.getFinishTime()));
        values.put("apksize", record.getApkSize());
        values.put("downloadurldomain", record.getDownloadUrl());
        values.put("downloadstate", Integer.valueOf(record.getDownloadState()));
        values.put("latitude", Double.valueOf(record.getLatitude()));
        values.put("longtitude", Double.valueOf(record.getLongitude()));
        values.put("failedreason", record.getFailedReason());
        
        values.put("downloadtype", record.getDownloadType());
        values.put("downloaddns", record.getDownloadDns());
        values.put("downloadip", record.getDownloadIp());
        values.put("downloaddnsspend", Short.valueOf(record.getDnsSpend()));
        values.put("downloadalltime", record.getDownloadAllTime());
        
        runTask(new InsertTask(this, values, record));
    }
    
    public void deleteRecord(String key) {
        runTask(new DeleteByKeyTask(this, key));
    }
    
    /**
     * key is the primary key, so at most one row matches; the method returns null when none does.
     * The cursor is closed before returning.
     */
    public DownloadRecord queryRecord(String key) {
        DownloadRecord r = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("downloadinfo", null, "key=?", new String[] {
            key
        }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            r = new DownloadRecord(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        
        return r;
    }
    
    /**
     * Removes the rows whose downloadstate is not 0, the same set queryUnfinished returns.
     */
    public void deleteFinished() {
        runTask(new DeleteFinishedTask(this));
    }
    
    /**
     * Uses the same mapping as insertRecord plus downloadisvalid; UpdateTask finds the row by the
     * record's key.
     */
    public void updateRecord(DownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("key", record.getKey());
        values.put("packagename", record.getPackageName());
        values.put("docid", record.getDocId());
        values.put("uid", record.getUid());
        values.put("address", record.getAddress());
        values.put("networktype", record.getNetworkType());
        values.put("starttime", Long.valueOf(record.getStartTime()));
        values.put("finishedtime", Long.valueOf(record.getFinishTime()));
        values.put("apksize", record.getApkSize());
        values.put("downloadurldomain", record.getDownloadUrl());
        values.put("downloadstate", Integer.valueOf(record.getDownloadState()));
        values.put("latitude", Double.valueOf(record.getLatitude()));
        values.put("longtitude", Double.valueOf(record.getLongitude()));
        values.put("failedreason", record.getFailedReason());

        values.put("downloadtype", record.getDownloadType());
        values.put("downloaddns", record.getDownloadDns());
        values.put("downloadip", record.getDownloadIp());
        values.put("downloaddnsspend", Short.valueOf(record.getDnsSpend()));
        values.put("downloadalltime", record.getDownloadAllTime());
        values.put("downloadisvalid", Integer.valueOf(record.getValid()));
        runTask(new UpdateTask(this, values, record));
    }
    
    /**
     * Reads every row whose downloadstate is not 0 into a DownloadRecord, and returns an empty
     * list when none match.
     */
    public ArrayList queryUnfinished() {
        ArrayList results = new ArrayList();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append("downloadinfo");
        buffer.append(" where downloadstate!=").append(0);
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(buffer.toString(), null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DownloadRecord r = new DownloadRecord(cursor);
                results.add(r);
            } while (cursor.moveToNext());
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        return results;
    }
}
