/*
 * Stores the user's favorite apps in db_favorites_table and looks them up by package name, through
 * one shared instance built on AppDbManager's helper. save calls findByPackageName first, then
 * either inserts a new row or delegates to updateByPackageName. saveAll batches updates in one
 * transaction, and findAll and findByPackageName rebuild AppItem objects by column position. The
 * write methods call reopen on SQLiteException so later calls get a fresh helper, and they swallow
 * other exceptions, returning 0 or false.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.myapp.AppItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class FavoritesDao extends AppDbManager {
    private static volatile  FavoritesDao instance = null;

    /**
     * The application context from AppDbManager, passed to AppItem when the app name and signature
     * MD5 are read for storage.
     */
    private Context appContext = null;

    public static synchronized FavoritesDao getInstance(Context context) {
        if (null == instance) {
            instance = new FavoritesDao(context);
        }
        return instance;
    }

    private FavoritesDao(Context context) {
        super(context);
        appContext = this.context;
    }

    /**
     * If the package is new, this inserts it and returns the row id: -1 if insert fails, for
     * example on a duplicate appkey, and 0 if an exception was caught. Otherwise it returns
     * updateByPackageName's count of changed rows.
     */
    public long save(AppItem model){
        long result;
        // This lookup runs on a readable database outside the try below, so an SQLiteException
        // from it reaches the caller instead of triggering reopen.
        AppItem findmodel = findByPackageName(model.getPackageName());
        if(findmodel == null){
            ContentValues cv = new ContentValues();
            cv.put("packagename", model.getPackageName());
            cv.put("appname", model.getAppName(appContext));
            cv.put("version", model.versionName);
            cv.put("apptype", model.appId);
            cv.put("newversion", model.newVersionName);
            cv.put("apksize", model.getApkSize());
            // Stored as 1 or 0; findByPackageName maps only 1 back to true, so a NULL reads as
            // false.
            if (model.isUpdate()) {
                cv.put("isupdate", 1);
            } else{
                cv.put("isupdate", 0);
            }
            cv.put("downloadid", model.downloadId);
            cv.put("filepath", model.filePath);
            cv.put("viewtype", model.priority);
            cv.put("downloaduri", model.name);
            cv.put("iconuri", model.icon);
            cv.put("versioncode", model.versionCode);
            cv.put("tj", model.url);
            cv.put("signmd5", model.getSignMd5(appContext));
            cv.put("serversignmd5", model.serverSignMd5);
            cv.put("progress", model.progress);
            cv.put("appkey", model.getKey());
            cv.put("newversioncode",model.newVersionCode);
            cv.put("updatebledate", model.getUpdatableDate());
            cv.put("score", model.getScore());
            cv.put("downloadnum", model.getDownloadNum());
            // Set to 0 first so that a failure caught below returns 0 rather than a row id.
            result = 0;
            try{
                SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
                result = writeDb.insert("db_favorites_table", null, cv);
            } catch(SQLiteException ex){
                // Replaces the shared helper for later calls; this insert is not retried and save
                // returns 0.
                reopen();
            } catch(Exception e) {
                
            }
        } else {
            // Keeps the stored appkey, because updateByPackageName writes appkey back and would otherwise
            // replace it with the caller's key.
            model.setKey(findmodel.getKey());
            result = updateByPackageName(model);
        }
        return result;
    }

    // 根据包名查询应用
    public AppItem findByPackageName(String pkg) {

        AppItem result = null;

        StringBuffer sql = new StringBuffer("select * from db_favorites_table")
                .append(" where packagename=?");
        SQLiteDatabase readDb = dbHelper.getReadableDatabase();
        Cursor cursor = readDb.rawQuery(sql.toString(), new String[] {
                pkg
        });
        // Only the first match is read; packagename is not a unique column in this table, so any
        // further rows with the same package are ignored.
        if (null != cursor && cursor.moveToFirst()) {
            result = new AppItem();
            // Indexes 0 to 19 depend on select * returning columns in their creation order:
            // apptype feeds appId, viewtype feeds priority, downloaduri feeds name and tj feeds
            // url, the reverse of what save writes.
            result.setPackageName(cursor.getString(0));
            result.setAppName(cursor.getString(1));
            result.versionName = cursor.getString(2);
            result.newVersionName = cursor.getString(3);
            result.setApkSizeText(cursor.getString(4));
            if (1 == cursor.getInt(5)) {
                result.setUpdate(true);
            } else {
                result.setUpdate(false);
            }
            // downloadid is a text column; a null or non-numeric value throws
            // NumberFormatException and leaves downloadId at AppItem's default.
            try {
                result.downloadId = Long.parseLong(cursor.getString(6));
            } catch (NumberFormatException e) {
            }
            
            result.filePath = cursor.getString(7);
            result.appId = cursor.getInt(8);
            result.priority = cursor.getInt(9);
            // save and updateByPackageName never write currentsize, so this reflects only values written
            // elsewhere.
            result.downloadedSizeText = "" + cursor.getInt(10);
            result.name = cursor.getString(11);
            result.icon = cursor.getString(12);
            result.versionCode = cursor.getInt(13);
            result.url = cursor.getString(14);
            result.setSignMd5(cursor.getString(15));
            result.serverSignMd5 = cursor.getString(16);
            result.progress = cursor.getInt(17);
            result.setKey(cursor.getString(18));
            result.newVersionCode = cursor.getInt(19);
            // The last three columns are found by name, so their lookup does not depend on the
            // position of earlier columns.
            result.setUpdatableDate(cursor.getString(cursor.getColumnIndex("updatebledate")));
            result.setScore(cursor.getInt(cursor.getColumnIndex("score")));
            result.setDownloadNum(cursor.getString(cursor.getColumnIndex("downloadnum")));
        }
        if (null != cursor) {
            cursor.close();
        }
        return result;
    }

    // 查询所有应用
    public ArrayList findAll() {
        StringBuffer sql = new StringBuffer("select * from db_favorites_table");
        SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
        Cursor cursor = writeDb.rawQuery(sql.toString(), null);
        // Returns an empty list, never null, when the table has no rows.
        ArrayList result = new ArrayList();
        if (null != cursor && cursor.moveToFirst()) {
            do {
                // Uses the same column mapping as findByPackageName; a change to one must be made
                // in the other.
                AppItem item = new AppItem();
                item.setPackageName(cursor.getString(0));
                item.setAppName(cursor.getString(1));
                item.versionName = cursor.getString(2);
                item.newVersionName = cursor.getString(3);
                item.setApkSizeText(cursor.getString(4));
                if (1 == cursor.getInt(5)) {
                    item.setUpdate(true);
                } else {
                    item.setUpdate(false);
                }
                try {
                    item.downloadId = Long.parseLong(cursor.getString(6));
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
                item.setUpdatableDate(cursor.getString(cursor.getColumnIndex("updatebledate")));
                item.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                item.setDownloadNum(cursor.getString(cursor.getColumnIndex("downloadnum")));
                result.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    // 批量更新数据库中的应用
    public void saveAll(ArrayList items) {
        // Only updates rows that already exist; items not yet saved are skipped. updateByPackageName gets the
        // same cached writable database, so its updates join this transaction and commit together.
        SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
        writeDb.beginTransaction();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            AppItem temp = (AppItem) it.next();
            updateByPackageName(temp);
        }
        writeDb.setTransactionSuccessful();
        writeDb.endTransaction();
    }
    
    /**
     * Rewrites every stored column except currentsize in each row whose packagename matches, and
     * returns the count of changed rows. 0 means either no row matched or an exception was caught.
     * appkey is overwritten too, so callers must set the key they want kept, as save does.
     */
    public long updateByPackageName(AppItem model) {
        long result = 0;
        ContentValues cv = new ContentValues();
        cv.put("packagename", model.getPackageName());
        cv.put("appname", model.getAppName(appContext));
        cv.put("version", model.versionName);
        cv.put("apptype", model.appId);
        cv.put("newversion", model.newVersionName);
        cv.put("apksize", model.getApkSize());
        if (model.isUpdate()) {
            cv.put("isupdate", 1);
        } else {
            cv.put("isupdate", 0);
        }
        cv.put("downloadid", model.downloadId);
        cv.put("filepath", model.filePath);
        cv.put("viewtype", model.priority);
        cv.put("downloaduri", model.name);
        cv.put("iconuri", model.icon);
        cv.put("versioncode", model.versionCode);
        cv.put("tj", model.url);
        cv.put("signmd5", model.getSignMd5(appContext));
        cv.put("serversignmd5",model.serverSignMd5);
        cv.put("progress", model.progress);
        cv.put("appkey", model.getKey());
        cv.put("newversioncode",model.newVersionCode);
        cv.put("updatebledate", model.getUpdatableDate());
        cv.put("score", model.getScore());
        cv.put("downloadnum", model.getDownloadNum());
        try{
            SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
            // Matches by packagename, so every row with that package receives the same values.
            result = writeDb.update("db_favorites_table",cv,"packagename=?",
                    new String[] { model.getPackageName() });
        } catch (SQLiteException ex) {
            // The count stays 0 after reopen, so callers cannot tell a database error from a
            // missing row.
            reopen();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns true only when at least one row was deleted; a null model, a missing row or any
     * caught exception gives false.
     */
    public boolean deleteByPackageName(AppItem model) {
        boolean result = false;
        if (model != null) {
            int ret = 0;
            try{
                SQLiteDatabase writeDb = dbHelper.getWritableDatabase();
                ret = writeDb.delete(
                        "db_favorites_table",
                        "packagename=?",
                        new String[] { model.getPackageName() });               
            } catch (SQLiteException ex) {
                reopen();
                ret = 0;
            } catch (Exception e) {                
            } 
            if (ret > 0) {
                result = true;
            }
        }
        return result;
    }

}
