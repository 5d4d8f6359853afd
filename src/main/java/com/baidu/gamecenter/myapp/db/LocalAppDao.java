/*
 * Keeps a stored copy of installed apps in the local-apps table, plus per-game figures in the
 * games-extra table, and brings that copy in line with the packages on the device. Reads left-join
 * the two tables and map each row by column position, so both tables' layouts and the mapping code
 * must change together. Write paths differ in how they treat a missing row. The update-based paths
 * leave an unknown package out. The replace-based paths add it. Only some paths also write the
 * games-extra row. refreshInstalledApps compares stored rows with AppUtils.getThirdPartyApps and
 * applies an insert, update or delete per package. Where an SQLiteException is caught, reopen from
 * AppDbManager is called and the error is otherwise dropped.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.ChangeType;
import com.baidu.gamecenter.myapp.store.ConcurrentStore;
import com.baidu.gamecenter.myapp.store.NameSortedStore;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide single instance, built on the first getInstance call.
 */
public final class LocalAppDao extends AppDbManager {

    private static volatile LocalAppDao instance = null;

    private LocalAppDao(Context context) {
        super(context);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. The context from the first
     * call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized LocalAppDao getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAppDao(context);
        }
        return instance;
    }

    /**
     * Positions 0 to 13 must be the local-apps columns, which "local_app.*" puts first in both
     * join queries. The three joined extra columns are then found by name. For an app with no
     * games-extra row, those three columns are NULL.
     */
    private static AppItem readAppInfo(Cursor rs) {
        int tieba_name_col = rs.getColumnIndex(DatabaseHelper.TABLE_GAMES_EXTRA_COL_TIEBA_NAME);
        int userCount_col = rs.getColumnIndex(DatabaseHelper.TABLE_GAMES_EXTRA_COL_USER_COUNT);
        int activeUserCount_col = rs.getColumnIndex(DatabaseHelper.TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT);

        AppItem appInfo = new AppItem();

        // Example: for a row whose columns run (pkg, name, 12, "1.2", ...), position 2 becomes
        // versionCode 12 and position 3 becomes versionName "1.2".
        appInfo.setPackageName(rs.getString(0));
        appInfo.versionName = rs.getString(3);
        appInfo.setAppName(rs.getString(1));
        appInfo.versionCode = rs.getInt(2);
        appInfo.setApkSizeText(rs.getString(4));
        appInfo.lastModified = rs.getLong(5);
        appInfo.setInstalledApkDir(rs.getString(6));
        // Flags are stored as integers, and any nonzero value is read as true.
        if (rs.getInt(7) == 0) {
            appInfo.isSys = false;
        } else {
            appInfo.isSys = true;
        }
        if (rs.getInt(8) == 0) {
            appInfo.setSysUpdatedApp(false);
        } else {
            appInfo.setSysUpdatedApp(true);
        }
        appInfo.setSignMd5(rs.getString(9));
        appInfo.setApkMd5(rs.getString(10));
        appInfo.setKey(rs.getString(11));
        appInfo.setApkSizeLong(rs.getLong(12));
        appInfo.setAppType(rs.getString(13));

        // The tieba-name column fills the type label. The active-user count becomes the sort rank,
        // and the total user count becomes the sub-rank.
        appInfo.setAppTypeLabel(rs.getString(tieba_name_col));
        appInfo.setSortRank(rs.getInt(activeUserCount_col));
        appInfo.setSortSubRank(rs.getInt(userCount_col));
        return appInfo;
    }

    /**
     * Reads through the content provider rather than the helper. The cursor must have the same
     * column layout that readAppInfo expects. whereStr is passed as the raw selection with no
     * bound arguments. A null cursor or an empty result gives an empty list.
     */
    public static ArrayList queryAppsFromResolver(Context context, String whereStr) {
        Cursor c = context.getContentResolver().query(AppContentProvider.CONTENT_URI, null, whereStr, null, null);
        ArrayList list = new ArrayList();

        if (c != null && c.moveToFirst()) {
            do {
                AppItem app = readAppInfo(c);
                list.add(app);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return list;
    }

    /**
     * The package name is the primary key, which gives at most one extras row per package.
     */
    public static void createTable(SQLiteDatabase db) {
        String sql = "create table " + DatabaseHelper.TABLE_GAMES_EXTRA + " (" + DatabaseHelper.TABLE_GAMES_EXTRA_COL_PACKAGENAME
            + " TEXT PRIMARY KEY," + DatabaseHelper.TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT + " INTEGER,"
            + DatabaseHelper.TABLE_GAMES_EXTRA_COL_USER_COUNT + " INTEGER," + DatabaseHelper.TABLE_GAMES_EXTRA_COL_TIEBA_NAME
            + " TEXT);";
        db.execSQL(sql);
    }

    /**
     * Only items whose type code is "game" get an extras row. The caller's database handle is
     * used, so inside saveApps this write joins that transaction. Errors are swallowed, and an
     * SQLiteException also triggers reopen.
     */
    void saveGameExtra(SQLiteDatabase db, AppItem appinfo) {

        // save extra info to local_games_extra table
        if ("game".equals(appinfo.getAppTypeCode())) {

            ContentValues extra = new ContentValues();
            extra.put(DatabaseHelper.TABLE_GAMES_EXTRA_COL_PACKAGENAME, appinfo.getPackageName());
            extra.put(DatabaseHelper.TABLE_GAMES_EXTRA_COL_TIEBA_NAME, appinfo.getAppTypeLabel());
            extra.put(DatabaseHelper.TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT, appinfo.getSortRank());
            extra.put(DatabaseHelper.TABLE_GAMES_EXTRA_COL_USER_COUNT, appinfo.getSortSubRank());
            String[] args = new String[] { appinfo.getPackageName() };

            try {
                int affected = db.update(DatabaseHelper.TABLE_GAMES_EXTRA, extra, DatabaseHelper.TABLE_GAMES_EXTRA_COL_PACKAGENAME
                    + "=?", args);
                // If the update touched no row, the package has no extras yet, so the row is
                // inserted. An existing row is changed in place.
                if (affected == 0) {
                    db.insert(DatabaseHelper.TABLE_GAMES_EXTRA, null, extra);
                }

            } catch (SQLiteException e) {
                this.reopen();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Binds the package name as a query argument. It returns null when no local-apps row matches,
     * and only the first matching row is read.
     */
    public AppItem getAppByPackage(String packagename) {

        AppItem appInfo = null;

        // join local apps table & extra info table
        StringBuffer sql = new StringBuffer("select local_app.*,");
        sql.append("extra.").append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_TIEBA_NAME);
        sql.append(", extra.").append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT);
        sql.append(", extra.").append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_USER_COUNT);
        sql.append(" from ").append(DatabaseHelper.TABLE_LOCALAPPS).append(" as local_app ");
        sql.append("left join ").append(DatabaseHelper.TABLE_GAMES_EXTRA).append(" as extra on local_app.packagename=extra.");
        sql.append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_PACKAGENAME);
        sql.append(" where local_app.").append(DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME).append("=?");

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor rs = db.rawQuery(sql.toString(), new String[] { packagename });

        // The mapping below repeats readAppInfo field by field. Any change to the column layout
        // must be made in both places.
        if (rs != null && rs.moveToFirst()) {
            appInfo = new AppItem();

            appInfo.setPackageName(rs.getString(0));
            appInfo.versionName = rs.getString(3);
            appInfo.setAppName(rs.getString(1));
            appInfo.versionCode = rs.getInt(2);
            appInfo.setApkSizeText(rs.getString(4));
            appInfo.lastModified = rs.getLong(5);
            appInfo.setInstalledApkDir(rs.getString(6));
            if (rs.getInt(7) == 0) {
                appInfo.isSys = false;
            } else {
                appInfo.isSys = true;
            }
            if (rs.getInt(8) == 0) {
                appInfo.setSysUpdatedApp(false);
            } else {
                appInfo.setSysUpdatedApp(true);
            }
            appInfo.setSignMd5(rs.getString(9));
            appInfo.setApkMd5(rs.getString(10));
            appInfo.setKey(rs.getString(11));
            appInfo.setApkSizeLong(rs.getLong(12));
            appInfo.setAppType(rs.getString(13));

            int tieba_name_col = rs.getColumnIndex(DatabaseHelper.TABLE_GAMES_EXTRA_COL_TIEBA_NAME);
            int userCount_col = rs.getColumnIndex(DatabaseHelper.TABLE_GAMES_EXTRA_COL_USER_COUNT);
            int activeUserCount_col = rs.getColumnIndex(DatabaseHelper.TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT);
            appInfo.setAppTypeLabel(rs.getString(tieba_name_col));
            appInfo.setSortRank(rs.getInt(activeUserCount_col));
            appInfo.setSortSubRank(rs.getInt(userCount_col));

        }
        if (rs != null) {
            rs.close();
        }
        return appInfo;
    }

    /**
     * A null filter makes queryAppsWhere return every stored app.
     */
    public ArrayList getAllApps() {
        return queryAppsWhere(null);
    }

    /**
     * Builds the full row on the calling thread, then queues a LocalAppUpdateTask through runTask
     * to write it. The task only updates, so a package with no stored row is not added. The task
     * also writes the games-extra row.
     */
    public void saveApp(AppItem appinfo) {

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME, appinfo.getPackageName());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APPNAME, appinfo.getAppName(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSION, appinfo.versionName);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSIONCODE, appinfo.versionCode);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE, appinfo.getApkSize());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_INSTALLEDTIME, appinfo.lastModified);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKFILEPATH, appinfo.getInstalledApkDir());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSAPP, appinfo.isSys);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSUPDATED, appinfo.isSysUpdatedApp());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_SIGNMD5, appinfo.getSignMd5(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKMD5, appinfo.loadApkMd5(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_KEY, appinfo.getKey());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE_LONG, appinfo.getApkSizeLong());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APP_TYPE, appinfo.getAppTypeCode());
        this.runTask(new LocalAppUpdateTask(LocalAppDao.this, values, appinfo));

    }

    /**
     * All items are written in one transaction. Each row is only updated, so packages not already
     * stored are skipped. A failure on one item is caught inside the loop, so the remaining items
     * are still written.
     */
    public void saveApps(Collection apps) {

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.beginTransaction();
        for (Iterator i = apps.iterator(); i.hasNext();) {
            AppItem appinfo = (AppItem) i.next();

            ContentValues values = new ContentValues();

            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME, appinfo.getPackageName());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APPNAME, appinfo.getAppName(context));
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSION, appinfo.versionName);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSIONCODE, appinfo.versionCode);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE, appinfo.getApkSize());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_INSTALLEDTIME, appinfo.lastModified);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKFILEPATH, appinfo.getInstalledApkDir());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSAPP, appinfo.isSys);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSUPDATED, appinfo.isSysUpdatedApp());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_SIGNMD5, appinfo.getSignMd5(context));
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKMD5, appinfo.loadApkMd5(context));
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_KEY, appinfo.getKey());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE_LONG, appinfo.getApkSizeLong());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APP_TYPE, appinfo.getAppTypeCode());

            String[] args = new String[] { appinfo.getPackageName() };
            try {
                db.update(DatabaseHelper.TABLE_LOCALAPPS, values, DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME
                    + "=?", args);
            } catch (SQLiteException e) {
                this.reopen();
            } catch (Exception e) {
            }
            saveGameExtra(db, appinfo);
        }
        // The commit is marked only after the loop finishes, and endTransaction then commits every
        // update and extras write in one step.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes each map entry with replace, so missing packages are added, and no transaction is
     * used. These values leave out the apk MD5 column, so the row each replace writes has no apk
     * MD5. Games-extra rows are not written here.
     */
    public void saveAppMap(ConcurrentHashMap appMap) {
        System.currentTimeMillis();

        for (Iterator i = appMap.values().iterator(); i.hasNext();) {
            AppItem appinfo = (AppItem) i.next();
            ContentValues values = new ContentValues();

            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME, appinfo.getPackageName());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APPNAME, appinfo.getAppName(context));
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSION, appinfo.versionName);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSIONCODE, appinfo.versionCode);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE, appinfo.getApkSize());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_INSTALLEDTIME, appinfo.lastModified);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKFILEPATH, appinfo.getInstalledApkDir());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSAPP, appinfo.isSys);
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSUPDATED, appinfo.isSysUpdatedApp());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_SIGNMD5, appinfo.getSignMd5(context));
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_KEY, appinfo.getKey());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE_LONG, appinfo.getApkSizeLong());
            values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APP_TYPE, appinfo.getAppTypeCode());
            try {
                dbHelper.getWritableDatabase().replace(DatabaseHelper.TABLE_LOCALAPPS, null, values);

            } catch (SQLiteException e) {
                this.reopen();
            } catch (Exception e) {
            }
            // Yields between rows so that other threads can run during a long save.
            Thread.yield();
        }
        // The saved flag is set after the loop even if some rows failed, because per-row errors
        // are swallowed.
        PrefUtils.setLocalAppsSaved(context, true);
    }

    /**
     * Writes the games-extra row first, then updates the local-apps row by package name. It
     * returns the number of rows updated. That is 0 when the package is not stored or when the
     * update throws.
     */
    public long updateApp(AppItem appinfo) {

        saveGameExtra(this.dbHelper.getWritableDatabase(), appinfo);

        long result = 0;
        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME, appinfo.getPackageName());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APPNAME, appinfo.getAppName(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSION, appinfo.versionName);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSIONCODE, appinfo.versionCode);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE, appinfo.getApkSize());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_INSTALLEDTIME, appinfo.lastModified);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKFILEPATH, appinfo.getInstalledApkDir());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSAPP, appinfo.isSys);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSUPDATED, appinfo.isSysUpdatedApp());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_SIGNMD5, appinfo.getSignMd5(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKMD5, appinfo.loadApkMd5(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_KEY, appinfo.getKey());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE_LONG, appinfo.getApkSizeLong());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APP_TYPE, appinfo.getAppTypeCode());
        try {
            result = this.dbHelper.getWritableDatabase().update(DatabaseHelper.TABLE_LOCALAPPS, values,
                DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME + "=?", new String[] { appinfo.getPackageName() });
        } catch (SQLiteException e) {
            this.reopen();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * replace adds the row when it is missing. The result is the row id from replace, -1 if
     * replace reports an error, or 0 if an exception is caught. Unlike updateApp, this does not
     * write a games-extra row. Every Throwable is caught, not just Exception.
     */
    public long insertOrReplaceApp(AppItem appinfo) {
        long result = 0;
        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME, appinfo.getPackageName());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APPNAME, appinfo.getAppName(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSION, appinfo.versionName);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_VERSIONCODE, appinfo.versionCode);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE, appinfo.getApkSize());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_INSTALLEDTIME, appinfo.lastModified);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKFILEPATH, appinfo.getInstalledApkDir());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSAPP, appinfo.isSys);
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_ISSYSUPDATED, appinfo.isSysUpdatedApp());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_SIGNMD5, appinfo.getSignMd5(context));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_KEY, appinfo.getKey());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKSIZE_LONG, appinfo.getApkSizeLong());
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APKMD5, appinfo.getApkMd5(context, false));
        values.put(DatabaseHelper.TABLE_LOCALAPPS_COL_APP_TYPE, appinfo.getAppTypeCode());
        try {
            result = dbHelper.getWritableDatabase().replace(DatabaseHelper.TABLE_LOCALAPPS, null, values);
        } catch (SQLiteException e) {
            this.reopen();
        } catch (Throwable t) {

        }
        return result;
    }

    /**
     * The diff runs only when the stored count differs from the device's third-party package
     * count. For example, 10 stored and 11 installed runs it. When the counts match, the stored
     * list is returned as it is, with no per-package check. The result is built from newMap, which
     * starts as the stored apps and has each change applied to it.
     */
    public ArrayList refreshInstalledApps() {
        System.currentTimeMillis();
        StatisticProcessor.addEvent(context, "016501");
        ArrayList oldlist = getAllApps();
        HashMap newMap = new HashMap();
        List newPackList = AppUtils.getThirdPartyApps(context);

        if (oldlist.size() == newPackList.size()) {

        } else {
            ArrayList changeList = new ArrayList();
            // Both stores are keyed by package name. Matched packages are removed from oldCache as
            // they are found, so whatever is left in oldCache afterwards is the set of deleted
            // packages.
            NameSortedStore oldCache = new NameSortedStore(new ConcurrentStore());

            NameSortedStore newCache = new NameSortedStore(new ConcurrentStore());

            for (Iterator i = oldlist.iterator(); i.hasNext();) {
                AppItem app = (AppItem) i.next();
                oldCache.put(app.getPackageName(), app);
                newMap.put(app.getPackageName(), app);
            }

            for (Iterator i = newPackList.iterator(); i.hasNext();) {
                PackageInfo pack = (PackageInfo) i.next();
                // This item carries only the package name, version code and signature MD5, which
                // is enough for compareByKey. A full item is built later only for packages that
                // changed.
                AppItem newapp = new AppItem();
                newapp.setPackageName(pack.packageName);
                newapp.versionCode = pack.versionCode;
                newapp.setSignMd5(newapp.getSignMd5(context));

                newCache.put(newapp.getPackageName(), newapp);

            }

            if (newCache.getAll() != null) {
                for (Iterator i = newCache.getAll().iterator(); i.hasNext();) {
                    AppItem newItem = (AppItem) i.next();
                    AppItem oldItem = oldCache.getByKey(newItem.getPackageName());
                    if (oldItem == null) {
                        newItem.setOperationCode(ChangeType.INSERT);
                        changeList.add(newItem);

                    } else {
                        // A result of 0 means unchanged and 1 means UPDATE. Any other result adds
                        // no change for the package.
                        if (newItem.compareByKey(oldItem) == 0) {

                        } else if (newItem.compareByKey(oldItem) == 1) {
                            newItem.setOperationCode(ChangeType.UPDATE);
                            changeList.add(newItem);
                        }
                    }

                    // Runs for new and existing packages alike, so only stored packages that are
                    // no longer installed stay in oldCache.
                    oldCache.remove(newItem.getPackageName());

                }
            }

            for (Iterator i = oldCache.getAll().iterator(); i.hasNext();) {

                AppItem inew = (AppItem) i.next();
                inew.setOperationCode(ChangeType.DELETE);
                changeList.add(inew);

            }

            // INSERT and UPDATE both rebuild the full item with AppUtils.createAppInfo. When that
            // returns null, nothing is written. For an INSERT the package is then missing from the
            // result. For an UPDATE the old stored item stays in the result.
            for (Iterator i = changeList.iterator(); i.hasNext();) {

                AppItem pack = (AppItem) i.next();
                switch (pack.getOperationCode()) {
                case INSERT:
                    AppItem newapp = AppUtils.createAppInfo(context, pack.getPackageName());
                    if (newapp != null) {

                        newapp.loadApkMd5(context);

                        newMap.put(pack.getPackageName(), newapp);

                        insertOrReplaceApp(newapp);

                        // A statistics event is recorded with the new app's key for each insert,
                        // and the update and delete cases below record their own event codes.
                        StatisticProcessor.addEventValue(context, "016503", newapp.getKey());
                    }
                    break;
                case UPDATE:

                    newapp = AppUtils.createAppInfo(context, pack.getPackageName());
                    if (newapp != null) {
                        newMap.put(pack.getPackageName(), newapp);
                        updateApp(newapp);
                        StatisticProcessor.addEventValue(context, "016502", newapp.getKey());
                    }
                    break;
                case DELETE:

                    newMap.remove(pack.getPackageName());
                    // Removes the package from both the local-apps and games-extra tables.
                    deleteApp(pack.getPackageName());
                    StatisticProcessor.addEventValue(context, "016504", pack.getKey());
                    break;
                default:
                }
            }
            // oldlist is reused as the return value. Its order follows HashMap iteration, not the
            // order of the stored rows.
            oldlist.clear();

            for (Iterator i = newMap.values().iterator(); i.hasNext();) {
                AppItem app = (AppItem) i.next();
                oldlist.add(app);
            }

        }

        return oldlist;
    }

    /**
     * A null or empty package name does nothing. The two deletes are separate statements, not one
     * transaction.
     */
    public void deleteApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_LOCALAPPS,
                    DatabaseHelper.TABLE_LOCALAPPS_COL_PACKAGENAME + "=?", new String[] { packageName });

                dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_GAMES_EXTRA,
                    DatabaseHelper.TABLE_GAMES_EXTRA_COL_PACKAGENAME + "=?", new String[] { packageName });
            } catch (SQLiteException e) {
                this.reopen();
            } catch (Exception e) {
            }
        }

    }

    /**
     * The where text is appended to the SQL as it is, with no bound arguments. Callers must pass a
     * valid SQL condition and quote any values themselves. A null or empty string returns every
     * row.
     */
    public ArrayList queryAppsWhere(String where) {
        System.currentTimeMillis();

        ArrayList list = new ArrayList();

        // join local apps table & extra info table
        StringBuffer sql = new StringBuffer("select local_app.*,");
        sql.append("extra.").append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_TIEBA_NAME);
        sql.append(", extra.").append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT);
        sql.append(", extra.").append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_USER_COUNT);
        sql.append(" from ").append(DatabaseHelper.TABLE_LOCALAPPS).append(" as local_app ");
        sql.append("left join ").append(DatabaseHelper.TABLE_GAMES_EXTRA).append(" as extra on local_app.packagename=extra.");
        sql.append(DatabaseHelper.TABLE_GAMES_EXTRA_COL_PACKAGENAME);
        if (!TextUtils.isEmpty(where)) {
            sql.append(" where ").append(where);
        }

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor rs = db.rawQuery(sql.toString(), null);

        if (rs != null && rs.moveToFirst()) {
            do {
                AppItem app = readAppInfo(rs);
                list.add(app);
            } while (rs.moveToNext());
        }
        if (rs != null) {
            rs.close();
        }
        return list;
    }

    boolean pending = false;
}
