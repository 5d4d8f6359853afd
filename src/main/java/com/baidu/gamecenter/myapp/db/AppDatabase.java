/*
 * Reads and writes app records in db_apps_table through the dbHelper and context inherited from
 * AppDbManager, exposed as a process-wide singleton. Each reader builds its SQL in a StringBuffer,
 * runs rawQuery and maps every row to an AppItem by fixed column index, so the table's column
 * order and those indexes must stay in step. Writers fill the same ContentValues set from an
 * AppItem. insertApp, updateApp and deleteAppAsync hand a task to runTask. saveApp,
 * updateExistingApp and deleteApp write on the calling thread and call reopen after an
 * SQLiteException. Updates and deletes in this class find their row by appkey.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.ArrayList;

public final class AppDatabase extends AppDbManager {

    /**
     * Created by getInstance; resetInstance sets it back to null, so the next getInstance call
     * builds a fresh object with the context passed at that time.
     */
    private static volatile AppDatabase instance = null;
    /**
     * Set to true by closeDatabase; an instance built after resetInstance starts again with false.
     */
    boolean closed = false;

    private AppDatabase(Context context) {
        super(context);
    }

    /**
     * Only the context given to the first call is kept; later calls return the existing instance
     * and ignore their argument.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context);
        }

        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Only view types 1 and 3 add a where clause; any other value, e.g. 2 or 0, runs select * from
     * db_apps_table and returns every row, and an empty table gives an empty list.
     */
    public ArrayList queryAppsByViewType(int vType) {

        ArrayList list = new ArrayList();

        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append("db_apps_table");

        switch (vType) {
        case 1:
            buffer.append(" where ").append("viewtype");
            buffer.append("=").append(1);
            break;
        case 3:
            buffer.append(" where ").append("viewtype");
            buffer.append("=").append(3);
            break;
        default:
            // nothing to do
            break;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(buffer.toString(), null);
        // moveToFirst returns false on an empty result, which skips the do-while, so the loop body
        // only ever runs on a valid row.
        if (cursor != null && cursor.moveToFirst()) {
            // Only silentupdate is located by name; every other field uses a fixed index from 0 to
            // 26, so adding, dropping or reordering a column changes what those indexes read.
            int tempIndex = cursor.getColumnIndex("silentupdate");
            do {
                AppItem item = new AppItem();
                item.setPackageName(cursor.getString(0));
                item.setAppName(cursor.getString(1));
                item.versionName = cursor.getString(2);
                item.newVersionName = cursor.getString(3);
                item.setApkSizeText(cursor.getString(4));
                // The writers store isupdate as 1 or 0; any other value reads as false.
                if (cursor.getInt(5) == 1) {
                    item.setUpdate(true);
                } else {
                    item.setUpdate(false);
                }

                try {
                    // downloadid is written as a long but read back as text and parsed; a null or
                    // non-numeric value throws NumberFormatException, which is caught so that
                    // downloadId keeps AppItem's default.
                    long dId = Long.parseLong(cursor.getString(6));
                    item.downloadId = dId;
                } catch (NumberFormatException e) {
                }
                item.filePath = cursor.getString(7);
                item.appId = cursor.getInt(8);
                item.priority = cursor.getInt(9);
                // The int in column 10 becomes text by concatenation, e.g. 0 becomes "0".
                item.downloadedSizeText = "" + cursor.getInt(10);
                item.name = cursor.getString(11);
                item.icon = cursor.getString(12);
                item.versionCode = cursor.getInt(13);
                item.url = cursor.getString(14);
                item.setSignMd5(cursor.getString(15));
                item.serverSignMd5 = cursor.getString(16);
                item.progress = cursor.getInt(17);
                item.setKey(cursor.getString(18));
                item.newVersionCode = cursor.getInt(19);
                item.setUpdatableDate(cursor.getString(20));

                // Indexes 21 to 23 are not read in order: 23 feeds the new package size, 21 the
                // patch size and 22 the patch download path.
                long patchSize = cursor.getLong(23);
                item.setNewPackageSize(patchSize);

                long realPatchSize = cursor.getLong(21);
                item.setPatchSize(realPatchSize);

                String patchPath = cursor.getString(22);
                item.setPatchDownloadPath(patchPath);

                item.setChangeLog(cursor.getString(24));

                boolean packing = false;
                // Column 25 holds isPacking as 1 or 0, as written under needrecomment.
                if (cursor.getInt(25) == 1) {
                    packing = true;
                }
                item.setPacking(packing);
                item.setTypeName(cursor.getString(26));

                boolean silentUpdate = false;
                if (cursor.getInt(tempIndex) == 1) {
                    silentUpdate = true;
                }
                item.setSilentUpdate(silentUpdate);
                list.add(item);
            } while (cursor.moveToNext());
        }

        // Closed on both paths, including when the result was empty.
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Builds the full column set from app and passes it to an InsertAppTask via runTask, so the
     * insert itself is carried out by that task, not in this method.
     */
    public void insertApp(AppItem app) {
        ContentValues values = new ContentValues();
        // Several fields go into columns of other names: priority into viewtype, name into
        // downloaduri, url into tj, isPacking into needrecomment and getTypeName into
        // recommentreason; the readers map them back by index.
        values.put("packagename", app.getPackageName());
        values.put("appname", app.getAppName(context));
        values.put("version", app.versionName);
        values.put("apptype", app.appId);
        values.put("newversion", app.newVersionName);
        values.put("apksize", app.getApkSize());
        if (app.isUpdate()) {
            values.put("isupdate", 1);
        } else {
            values.put("isupdate", 0);
        }
        values.put("downloadid", app.downloadId);
        values.put("filepath", app.filePath);
        values.put("viewtype", app.priority);
        values.put("downloaduri", app.name);
        values.put("iconuri", app.icon);
        values.put("versioncode", app.versionCode);
        values.put("tj", app.url);
        values.put("signmd5", app.getSignMd5(context));
        values.put("serversignmd5", app.serverSignMd5);
        values.put("progress", app.progress);
        values.put("appkey", app.getKey());
        values.put("newversioncode", app.newVersionCode);
        values.put("updatebledate", app.getUpdatableDate());

        values.put("changelog", app.getChangeLog());
        
        values.put("newapksize", app.getNewPackageSize());

        values.put("patchsize", app.getPatchSize());

        values.put("patchurl", app.getPatchDownloadPath());

        values.put("needrecomment", app.isPacking() ? 1 : 0);
        values.put("recommentreason", app.getTypeName());
        values.put("silentupdate", app.isSilentUpdate() ? 1 : 0);


        InsertAppTask task = new InsertAppTask(this, values);
        runTask(task);
    }

    /**
     * 统计可更新且 viewtype 不为 3、4 的应用个数
     */
    public int countUpdatable() {

        int count = 0;

        // Unlike getUpdatable, which keeps every isupdate=1 row, this query also drops viewtype 3
        // and 4, so getUpdatable().size() can be larger than this count.
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append("db_apps_table");
        buffer.append(" where ").append("isupdate");
        buffer.append("=1").append(" and ").append("viewtype");
        buffer.append("!=4").append(" and ").append("viewtype").append("!=3");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The count comes from fetching every matching row and calling getCount; a null cursor
        // leaves it at 0.
        Cursor cursor = db.rawQuery(buffer.toString(), null);
        if (cursor != null) {
            count = cursor.getCount();
        }

        if (cursor != null) {
            cursor.close();
        }

        return count;
    }

    /**
     * Builds the same values as insertApp and hands them, together with the AppItem, to an
     * UpdateAppTask via runTask; that task decides which row is written.
     */
    public void updateApp(AppItem app) {

        ContentValues values = new ContentValues();
        values.put("packagename", app.getPackageName());
        values.put("appname", app.getAppName(context));
        values.put("version", app.versionName);
        values.put("apptype", app.appId);
        values.put("newversion", app.newVersionName);
        values.put("apksize", app.getApkSize());
        if (app.isUpdate()) {
            values.put("isupdate", 1);
        } else {
            values.put("isupdate", 0);
        }
        values.put("downloadid", app.downloadId);
        values.put("filepath", app.filePath);
        values.put("viewtype", app.priority);
        values.put("downloaduri", app.name);
        values.put("iconuri", app.icon);
        values.put("versioncode", app.versionCode);
        values.put("tj", app.url);
        values.put("signmd5", app.getSignMd5(context));
        values.put("serversignmd5", app.serverSignMd5);
        values.put("progress", app.progress);
        values.put("appkey", app.getKey());
        values.put("newversioncode", app.newVersionCode);
        values.put("updatebledate", app.getUpdatableDate());

        values.put("changelog", app.getChangeLog());

        values.put("newapksize", app.getNewPackageSize());

        values.put("patchsize", app.getPatchSize());

        values.put("patchurl", app.getPatchDownloadPath());
        
        values.put("needrecomment", app.isPacking() ? 1 : 0);
        values.put("recommentreason", app.getTypeName());
        values.put("silentupdate", app.isSilentUpdate() ? 1 : 0);
        
        UpdateAppTask task = new UpdateAppTask(this, values, app);
        runTask(task);
    }

    /**
     * Upserts by appkey: a read query checks whether a row for app.getKey() exists, then the same
     * values either update that row or are inserted as a new one. Returns the updated row count,
     * the new row id from insert (-1 when insert fails), or 0 when an exception is caught.
     */
    public long saveApp(AppItem app) {

        long result = 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append("db_apps_table");
        buffer.append(" where ").append("appkey").append("=?");
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(buffer.toString(), new String[] {app.getKey()});

        boolean exist = false;
        // One matching row is enough to choose update, and the cursor is closed before the write
        // starts.
        if (cursor != null && cursor.moveToFirst()) {
            exist = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        ContentValues values = new ContentValues();
        values.put("packagename", app.getPackageName());
        values.put("appname", app.getAppName(context));
        values.put("version", app.versionName);
        values.put("apptype", app.appId);
        values.put("newversion", app.newVersionName);
        values.put("apksize", app.getApkSize());
        if (app.isUpdate()) {
            values.put("isupdate", 1);
        } else {
            values.put("isupdate", 0);
        }
        values.put("downloadid", app.downloadId);
        values.put("filepath", app.filePath);
        values.put("viewtype", app.priority);
        values.put("downloaduri", app.name);
        values.put("iconuri", app.icon);
        values.put("versioncode", app.versionCode);
        values.put("tj", app.url);
        values.put("signmd5", app.getSignMd5(context));
        values.put("serversignmd5", app.serverSignMd5);
        values.put("progress", app.progress);
        values.put("appkey", app.getKey());
        values.put("newversioncode", app.newVersionCode);
        values.put("updatebledate", app.getUpdatableDate());

        values.put("changelog", app.getChangeLog());
        values.put("newapksize", app.getNewPackageSize());

        values.put("patchsize", app.getPatchSize());

        values.put("patchurl", app.getPatchDownloadPath());

        values.put("needrecomment", app.isPacking() ? 1 : 0);
        values.put("recommentreason", app.getTypeName());
        values.put("silentupdate", app.isSilentUpdate() ? 1 : 0);
        

        try {
            if (exist) {
                result = dbHelper.getWritableDatabase().update("db_apps_table",
                        values, "appkey=?",
                        new String[] {
                            app.getKey()
                        });
            } else {
                result = dbHelper.getWritableDatabase().insert("db_apps_table",
                        null, values);
            }
        } catch (SQLiteException e) {
            // After an SQLiteException, reopen is called and result stays 0; other exceptions are
            // ignored with the same result, so 0 also stands for a failed write.
            reopen();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Returns every row with isupdate=1 whatever its viewtype, and an empty list when there is
     * none.
     */
    public ArrayList getUpdatable() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append("db_apps_table");
        buffer.append(" where ").append("isupdate").append("=1");

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(buffer.toString(), null);

        ArrayList list = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            // The row mapping below repeats queryAppsByViewType index for index, and
            // getSilentUpdates repeats it too, so a change to the table's columns has to be made
            // in all three readers.
            int tempIndex = cursor.getColumnIndex("silentupdate");
            do {

                AppItem item = new AppItem();
                item.setPackageName(cursor.getString(0));
                item.setAppName(cursor.getString(1));
                item.versionName = cursor.getString(2);
                item.newVersionName = cursor.getString(3);
                item.setApkSizeText(cursor.getString(4));
                if (cursor.getInt(5) == 1) {
                    item.setUpdate(true);
                } else {
                    item.setUpdate(false);
                }

                try {
                    long dId = Long.parseLong(cursor.getString(6));
                    item.downloadId = dId;
                } catch (NumberFormatException e) {

                }
                item.filePath = cursor.getString(7);
                item.appId = cursor.getInt(8);
                item.priority = cursor.getInt(9);
                item.downloadedSizeText = "" + cursor.getInt(10);
                item.name = cursor.getString(11);
                item.icon = cursor.getString(12);
                item.versionCode = cursor.getInt(13);
                item.url = cursor.getString(14);
                item.setSignMd5(cursor.getString(15));
                item.serverSignMd5 = cursor.getString(16);
                item.progress = cursor.getInt(17);
                item.setKey(cursor.getString(18));
                item.newVersionCode = cursor.getInt(19);
                item.setUpdatableDate(cursor.getString(20));

                long patchSize = cursor.getLong(23);
                item.setNewPackageSize(patchSize);

                long realPatchSize = cursor.getLong(21);
                item.setPatchSize(realPatchSize);

                String patchPath = cursor.getString(22);
                item.setPatchDownloadPath(patchPath);

                item.setChangeLog(cursor.getString(24));
                
                boolean packing = false;
                if (cursor.getInt(25) == 1) {
                    packing = true;
                }
                item.setPacking(packing);
                item.setTypeName(cursor.getString(26));

                boolean silentUpdate = false;
                if (cursor.getInt(tempIndex) == 1) {
                    silentUpdate = true;
                }
                item.setSilentUpdate(silentUpdate);
                
                list.add(item);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Updates the row whose appkey equals item.getKey() on the calling thread and never inserts.
     * Returns the number of rows changed, so 0 means either that no row had that key or that an
     * exception was caught.
     */
    public long updateExistingApp(AppItem item) {

        long result = 0;
        
        ContentValues values = new ContentValues();
        values.put("packagename", item.getPackageName());
        values.put("appname", item.getAppName(context));
        values.put("version", item.versionName);
        values.put("apptype", item.appId);
        values.put("newversion", item.newVersionName);
        values.put("apksize", item.getApkSize());
        if (item.isUpdate()) {
            values.put("isupdate", 1);
        } else {
            values.put("isupdate", 0);
        }
        values.put("downloadid", item.downloadId);
        values.put("filepath", item.filePath);
        values.put("viewtype", item.priority);
        values.put("downloaduri", item.name);
        values.put("iconuri", item.icon);
        values.put("versioncode", item.versionCode);
        values.put("tj", item.url);
        values.put("signmd5", item.getSignMd5(context));
        values.put("serversignmd5", item.serverSignMd5);
        values.put("progress", item.progress);
        values.put("appkey", item.getKey());
        values.put("newversioncode", item.newVersionCode);
        values.put("updatebledate", item.getUpdatableDate());

        values.put("changelog", item.getChangeLog());
        
        values.put("newapksize", item.getNewPackageSize());

        values.put("patchsize", item.getPatchSize());

        values.put("patchurl", item.getPatchDownloadPath());
        
        values.put("needrecomment", item.isPacking() ? 1 : 0);
        values.put("recommentreason", item.getTypeName());
        values.put("silentupdate", item.isSilentUpdate() ? 1 : 0);

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            result = database.update("db_apps_table", values,
                    "appkey=?", new String[] {
                        item.getKey()
                    });
        } catch (SQLiteException e) {
            // reopen is called only for SQLiteException; any other exception just leaves result at
            // 0.
            reopen();
        } catch (Exception e) {
        }
        
        return result;
    }

    /**
     * Marks this object closed and closes the helper; the singleton reference itself stays in
     * place until resetInstance.
     */
    public void closeDatabase() {
        closed = true;
        dbHelper.close();
    }

    /**
     * Returns the rows that have both viewtype 1 and silentupdate 1, and an empty list if none
     * match.
     */
    public ArrayList getSilentUpdates() {

        ArrayList list = new ArrayList();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("select * from ").append("db_apps_table");
        buffer.append(" where ").append("viewtype").append("=1");
        buffer.append(" and ").append("silentupdate").append("=1");
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        Cursor cursor = db.rawQuery(buffer.toString(), null);
        if (cursor != null && cursor.moveToFirst()) {
            do {

                AppItem item = new AppItem();
                item.setPackageName(cursor.getString(0));
                item.setAppName(cursor.getString(1));
                item.versionName = cursor.getString(2);
                item.newVersionName = cursor.getString(3);
                item.setApkSizeText(cursor.getString(4));
                if (cursor.getInt(5) == 1) {
                    item.setUpdate(true);
                } else {
                    item.setUpdate(false);
                }

                try {
                    long dId = Long.parseLong(cursor.getString(6));
                    item.downloadId = dId;
                } catch (NumberFormatException e) {

                }
                item.filePath = cursor.getString(7);
                item.appId = cursor.getInt(8);
                item.priority = cursor.getInt(9);
                item.downloadedSizeText = "" + cursor.getInt(10);
                item.name = cursor.getString(11);
                item.icon = cursor.getString(12);
                item.versionCode = cursor.getInt(13);
                item.url = cursor.getString(14);
                item.setSignMd5(cursor.getString(15));
                item.serverSignMd5 = cursor.getString(16);
                item.progress = cursor.getInt(17);
                item.setKey(cursor.getString(18));
                item.newVersionCode = cursor.getInt(19);
                item.setUpdatableDate(cursor.getString(20));
                
                long patchSize = cursor.getLong(23);
                item.setNewPackageSize(patchSize);
                
                long realPatchSize = cursor.getLong(21);
                item.setPatchSize(realPatchSize);
                
                String patchPath = cursor.getString(22);
                item.setPatchDownloadPath(patchPath);
                
                item.setChangeLog(cursor.getString(24));

                boolean packing = false;
                if (cursor.getInt(25) == 1) {
                    packing = true;
                }
                item.setPacking(packing);
                item.setTypeName(cursor.getString(26));
                // Set directly instead of read from the row, since the where clause admits only
                // rows with silentupdate=1.
                item.setSilentUpdate(true);

                list.add(item);
            } while (cursor.moveToNext());
        }
        
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Deletes on the calling thread by appkey and ignores a null app; the key is concatenated into
     * a string, so a null key matches rows whose appkey is the text "null".
     */
    public void deleteApp(AppItem app) {
        if (app == null) {
            return;
        }
        try {
            dbHelper.getWritableDatabase().delete("db_apps_table",
                    "appkey=?", new String[] {
                        "" + (app.getKey())
                    });
        } catch (SQLiteException e) {
            // On SQLiteException the connection is reopened; other exceptions are ignored, and the
            // caller gets no result either way.
            reopen();
        } catch (Exception e) {
        }
    }

    /**
     * Queues the deletion as a DeleteAppTask via runTask instead of deleting here, and builds the
     * task without the null check that deleteApp makes.
     */
    public void deleteAppAsync(AppItem app) {
        DeleteAppTask task = new DeleteAppTask(this, app);
        runTask(task);
    }
}
