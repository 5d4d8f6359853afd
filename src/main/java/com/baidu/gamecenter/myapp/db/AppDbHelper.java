/*
 * Opens the app's "gamecenter.db" SQLite database at schema version 5 through one shared helper,
 * which getInstance creates on demand and releaseInstance closes. On a fresh install, onCreate
 * builds every table in its current form inside one transaction. On an existing install, onUpgrade
 * runs the numbered steps from the old version plus one up to 5 in order, each adding what that
 * version introduced, and then starts DownloadService. The received-file, rubble-app, local-app
 * and user-gift tables are created by their own classes.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamecenter.desktopshortcut.RubbleAppInfoDb;
import com.baidu.gamecenter.downloads.DownloadService;
import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.share.files.receiver.manager.ReceivedFileDatabase;

public final class AppDbHelper extends SQLiteOpenHelper {
    private final static String TAG = AppDbHelper.class.getSimpleName();
    /**
     * The single shared helper; it is read and replaced only under the class lock in getInstance
     * and releaseInstance.
     */
    private static AppDbHelper instance = null;

    private boolean upgrading = false;
    private Context context = null;

    /**
     * The version 5 here must match the highest case in upgradeTo; raising it without adding a
     * case makes onUpgrade throw IllegalStateException.
     */
    private AppDbHelper(Context context) {
        super(context.getApplicationContext(), "gamecenter.db",
                null, 5);
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; the first caller's
     * application context is kept and later context arguments are ignored.
     */
    public static synchronized AppDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new AppDbHelper(context);
        }
        return instance;
    }

    /**
     * Closes the shared helper and clears it so the next getInstance opens a new one;
     * AppDbManager.reopen calls this after a database error.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        ReceivedFileDatabase.createTable(db);
    }

    /**
     * Runs one step of the upgrade chain; a version outside 2 to 5 has no step and throws
     * IllegalStateException, which aborts the upgrade.
     */
    private void upgradeTo(SQLiteDatabase db, int version) {
        switch (version) {
        case 2:
            upgradeToVersion2(db);
            break;

        case 3:
            upgradeToVersion3(db);
            break;

        case 4:
            upgradeToVersion4(db);
            break;

        case 5:
            upgradeToVersion5(db);
            break;

        default:
            throw new IllegalStateException("Don't know how to upgrade to "
                    + version);
        }
    }

    /**
     * Appends a column with ALTER TABLE and swallows every exception, such as a duplicate column
     * or a missing table, so the remaining upgrade steps still run.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String column,
            String definition) {
        try {
            String query = "ALTER TABLE " + tableName + " ADD COLUMN "
                    + column + " " + definition;
            db.execSQL(query);
        } catch (Exception e) {
            // Ignored
        }
    }

    private String serverConfigTableSql() {
        String sql = "CREATE TABLE server_config_table (_id"
                + " INTEGER PRIMARY KEY,name"
                + " TEXT,type INTEGER,"
                + "value TEXT" + ");";
        return sql;
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        RubbleAppInfoDb.createTable(db);
    }
    
    /**
     * Adds the silentupdate flag, giving existing rows 0, and creates the gift table in
     * UserGiftDao's legacy layout. Example: a database at version 3 opened at version 5 runs this
     * step and then upgradeToVersion5.
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        addColumn(db, "db_apps_table", "silentupdate", "integer DEFAULT 0");
        UserGiftDao.createLegacyUserGiftsTable(db);
    }

    /**
     * Adds a nullable text usage column to user_game_gifts; if the column already exists or the
     * table is missing, addColumn ignores the failure.
     */
    private void upgradeToVersion5(SQLiteDatabase db) { 
        addColumn(db, "user_game_gifts", "usage", "TEXT");
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // If any create throws SQLException, it is logged and rethrown; setTransactionSuccessful
        // is never reached, so endTransaction rolls back every table created so far.
        db.beginTransaction();
        try {
            // The full current layout of db_apps_table, which already has silentupdate, so fresh
            // installs never need upgradeToVersion4; appkey is the primary key.
            final String sql = "create table db_apps_table"
                    + " (" + 
                    "packagename text," + 
                    "appname text," + 
                    "version text," + 
                    "newversion text," + 
                    "apksize text," + 
                    "isupdate integer," + 
                    "downloadid text," + 
                    "filepath text," + 
                    "apptype integer," + 
                    "viewtype integer," + 
                    "currentsize integer," + 
                    "downloaduri text," + 
                    "iconuri text," + 
                    "versioncode integer," + 
                    "tj text," +
                    "signmd5 text," + 
                    "serversignmd5 text," + 
                    "progress integer," +
                    "appkey text primary key," + 
                    "newversioncode integer," + 
                    "updatebledate text," + 
                    "patchsize long," + 
                    "patchurl text," + 
                    "newapksize long," + 
                    "changelog text," +
                    "needrecomment integer," +
                    "recommentreason text," +
                    "silentupdate integer" +
                    ");";
            db.execSQL(sql);
            db.execSQL(serverConfigTableSql());

            // Its first 21 columns follow db_apps_table's order, followed by score and
            // downloadnum; FavoritesDao reads columns 0 to 19 by position, so reordering them
            // changes what it loads.
            final String sqlFavorites4DbVersion3 = "create table "
                    + "db_favorites_table" + " ("
                    + "packagename text,"
                    + "appname text,"
                    + "version text,"
                    + "newversion text,"
                    + "apksize text,"
                    + "isupdate integer,"
                    + "downloadid text,"
                    + "filepath text,"
                    + "apptype integer,"
                    + "viewtype integer,"
                    + "currentsize integer,"
                    + "downloaduri text,"
                    + "iconuri text,"
                    + "versioncode integer,"
                    + "tj text,"
                    + "signmd5 text,"
                    + "serversignmd5 text,"
                    + "progress integer,"
                    + "appkey text primary key,"
                    + "newversioncode integer,"
                    + "updatebledate text,"
                    + "score integer,"
                    + "downloadnum text"
                    +");";
            db.execSQL(sqlFavorites4DbVersion3);

            /* 创建本地安装的应用信息表 */
            final String sqlLocalApps = "create table "
                    + "db_localapps_table" + " ("
                    + "packagename"
                    + " text primary key,"
                    + "appname text,"
                    + "versioncode integer,"
                    + "version text,"
                    + "apksize text,"
                    + "installedtime long,"
                    + "apkfilepath text,"
                    + "issysapp integer,"
                    + "issysupdated integer,"
                    + "signmd5 text,"
                    + "apkmd5 text,"
                    + "appkey text,"
                    + "apksizelong long,"
                    + "app_type text" + ");";

            db.execSQL(sqlLocalApps);

            LocalAppDao.createTable(db);

            ReceivedFileDatabase.createTable(db);

            RubbleAppInfoDb.createTable(db);   
            
            // Creates the gift table in its current layout directly, while the upgrade path uses
            // the legacy layout plus step 5.
            UserGiftDao.createUserGiftsTable(db);

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtil.error("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws on a downgrade; the
     * tables are left as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion > newVersion) {
            upgrading = true;
            oldVersion = 0;
        }

        // Applies each missing step in ascending order; for example, old version 2 and new version
        // 5 run upgradeTo with 3, 4 and 5.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            upgradeTo(db, version);
        }

        // Starts DownloadService with start type 1 after every upgrade, through the stored
        // application context.
        Intent service = new Intent(context, DownloadService.class);
        service.putExtra("service_start_type",
                1);
        context.startService(service);
    }

}
