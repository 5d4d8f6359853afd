/*
 * Persists the download waiting list in the waitinglist table, one row per AppItem, through a
 * single process-wide instance. Inserts run on the caller's thread, while removals are queued to a
 * worker through WaitingListTaskRunnable, so they finish after removeApp returns. insertWaitingApp
 * and loadAll map the same columns to the same AppItem fields, so a row comes back as it went in.
 * The helper is shared with the worker runnable and is swapped for a fresh DatabaseHelper after an
 * SQLiteException. inBatch stops that swap while insertAll holds a transaction open.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.search.db.DbTask;
import com.baidu.gamecenter.util.AsyncTaskBase;

import java.util.ArrayList;
import java.util.HashMap;

public final class WaitingListStore {

    private static WaitingListStore instance = null;

    /**
     * Package-visible because WaitingListTaskRunnable reads it directly; reopenDatabase replaces
     * it, so callers fetch it each time instead of keeping a reference.
     */
    DatabaseHelper helper;
    private Context context;
    /**
     * True only while insertAll's loop runs; its finally block clears it.
     */
    private boolean inBatch = false;

    public static synchronized WaitingListStore getInstance(Context context) {
        if (instance == null) {
            instance = new WaitingListStore(context);
        }
        return instance;
    }

    private WaitingListStore(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.helper = new DatabaseHelper(this.context);
    }

    /**
     * Runs the task on the AsyncTaskBase executor. WaitingListTaskRunnable handles the SQLite errors.
     */
    private void postTask(DbTask task) {
        AsyncTaskBase.execute(new WaitingListTaskRunnable(this, task));
    }

    /**
     * Returns the new row id, or 0 if the insert threw. Outside insertAll, an SQLiteException
     * replaces the helper, so later calls use a new connection.
     */
    public long insertWaitingApp(AppItem item) {
        ContentValues values = new ContentValues();
        long insertID = 0;

        values.put("packagename", item.getPackageName());
        values.put("appname", item.getAppName(context));
        // downloaduri, apptype and viewtype hold name, appId and priority; loadAll reads them back
        // into the same fields, so both sides must change together.
        values.put("downloaduri", item.name);
        values.put("iconuri", item.icon);
        values.put("versioncode", Integer.valueOf(item.versionCode));
        values.put("appkey", item.getKey());
        values.put("apptype", Integer.valueOf(item.appId));
        values.put("viewtype", Integer.valueOf(item.priority));
        values.put("isupdate", Boolean.valueOf(item.isUpdate()));
        // silentupdate is stored as 0 or 1, and loadAll treats only 1 as true, as it does for
        // isupdate.
        int isSilent = 0;
        if (item.isSilentUpdate()) {
            isSilent = 1;
        }
        values.put("silentupdate", Integer.valueOf(isSilent));

        try {
            insertID = helper.getWritableDatabase().insert("waitinglist",
                    null, values);
        } catch (SQLiteException e) {
            // During insertAll the helper is kept, so the helper that began the transaction is the
            // one whose finally block ends it.
            if (!inBatch) {
                reopenDatabase();
            }
        } catch (Exception e) {
        }

        return insertID;
    }

    protected void reopenDatabase() {
        helper.close();

        helper = new DatabaseHelper(context);
    }

    public void insertAll(ArrayList waitingItems) {
        try {
            helper.getWritableDatabase().beginTransaction();
            inBatch = true;
            // All items go into the one open transaction; a failed row yields id 0 and the loop
            // carries on.
            for (int i = 0; i < waitingItems.size(); i++) {
                AppItem item = (AppItem) waitingItems.get(i);
                insertWaitingApp(item);
            }
            // insertWaitingApp swallows its own errors, so this is reached even when some rows
            // failed, and the rows that did insert are committed.
            helper.getWritableDatabase().setTransactionSuccessful();
        } catch (SQLiteException e) {
            reopenDatabase();
        } catch (Exception e) {
        } finally {
            inBatch = false;
            helper.getWritableDatabase().endTransaction();
        }
    }

    public HashMap loadAll() {
        HashMap waitingList = new HashMap();

        StringBuffer query = new StringBuffer("select * from waitinglist");
        Cursor cursor = helper.getWritableDatabase().rawQuery(query.toString(),
                null);

        // An empty table or a null cursor yields an empty map.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {
                String key = cursor.getString(cursor.getColumnIndex("appkey"));
                String packageName = cursor.getString(cursor
                        .getColumnIndex("packagename"));
                int versionCode = cursor.getInt(cursor
                        .getColumnIndex("versioncode"));
                String appName = cursor.getString(cursor
                        .getColumnIndex("appname"));
                String iconUri = cursor.getString(cursor
                        .getColumnIndex("iconuri"));
                String downloadUri = cursor.getString(cursor
                        .getColumnIndex("downloaduri"));
                int appType = cursor.getInt(cursor.getColumnIndex("apptype"));
                int viewType = cursor.getInt(cursor.getColumnIndex("viewtype"));
                int isUpdate = cursor.getInt(cursor.getColumnIndex("isupdate"));
                int isSilent = cursor.getInt(cursor
                        .getColumnIndex("silentupdate"));

                AppItem item = new AppItem();
                item.setKey(key);
                item.setPackageName(packageName);
                item.versionCode = versionCode;
                item.setAppName(appName);
                item.icon = iconUri;
                item.name = downloadUri;
                item.appId = appType;
                item.priority = viewType;
                item.setUpdate(isUpdate == 1);
                item.setSilentUpdate(isSilent == 1);
                // Keyed by app key, so a later row with a duplicate key replaces the earlier one.
                waitingList.put(item.getKey(), item);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return waitingList;
    }

    public void removeApp(AppItem item) {
        // Queued, not run here: the row may still be present when this returns.
        postTask(new DeleteWaitingAppTask(this, item));
    }

}
