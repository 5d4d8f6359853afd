/*
 * Opens the SQLite file "download_wait.db" at schema version 2 and holds the table and column
 * names that the DAOs in this package use to build their SQL. The helper itself creates only the
 * waiting-list table. onCreate builds it inside a transaction. onUpgrade drops and rebuilds it on
 * any version change, so its rows do not survive an upgrade. The local-apps, games-extra and
 * user-gifts names are constants only here; their tables are created by static methods on
 * LocalAppDao and UserGiftDao.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamecenter.logging.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade on existing
     * databases, which empties the waiting list.
     */
    public static final int DB_VERSION = 2;

    /**
     * LocalAppDao reads this table by column position, not by name. Its rows must keep the order
     * packagename, appname, versioncode, version, apksize, installedtime, apkfilepath, issysapp,
     * issysupdated, signmd5, apkmd5, appkey, apksizelong, app_type. This is not the order the
     * constants below are declared in.
     */
    public static final String TABLE_LOCALAPPS = "db_localapps_table";
    public static final String TABLE_LOCALAPPS_COL_APPNAME = "appname";
    public static final String TABLE_LOCALAPPS_COL_PACKAGENAME = "packagename";
    public static final String TABLE_LOCALAPPS_COL_VERSION = "version";
    public static final String TABLE_LOCALAPPS_COL_VERSIONCODE = "versioncode";
    public static final String TABLE_LOCALAPPS_COL_APKSIZE = "apksize";
    public static final String TABLE_LOCALAPPS_COL_INSTALLEDTIME = "installedtime";
    public static final String TABLE_LOCALAPPS_COL_APKFILEPATH = "apkfilepath";
    public static final String TABLE_LOCALAPPS_COL_ISSYSAPP = "issysapp";
    public static final String TABLE_LOCALAPPS_COL_ISSYSUPDATED = "issysupdated";
    public static final String TABLE_LOCALAPPS_COL_SIGNMD5 = "signmd5";
    public static final String TABLE_LOCALAPPS_COL_APKMD5 = "apkmd5";
    public static final String TABLE_LOCALAPPS_COL_KEY = "appkey";
    public static final String TABLE_LOCALAPPS_COL_APKSIZE_LONG = "apksizelong";

    public static final String TABLE_LOCALAPPS_COL_APP_TYPE = "app_type";

    /**
     * One row per package, keyed by package name. It is left-joined onto the local-apps table when
     * apps are read, so a package may have no row here.
     */
    public static final String TABLE_GAMES_EXTRA = "local_games_extra";
    public static final String TABLE_GAMES_EXTRA_COL_PACKAGENAME = "packagename";
    public static final String TABLE_GAMES_EXTRA_COL_CUR_ACTIVE_USER_COUNT = "cur_active_user_count";
    public static final String TABLE_GAMES_EXTRA_COL_USER_COUNT = "user_count";
    public static final String TABLE_GAMES_EXTRA_COL_TIEBA_NAME = "tieba_name";

    /**
     * The _id key is autoincremented, and UserGiftDao stores it in the gift's timestamp field and
     * deletes by it.
     */
    public static final String TABLE_USER_GAME_GIFTS = "user_game_gifts";
    public static final String TABLE_USER_GAME_GIFTS_COL_PK_ID = "_id";
    public static final String TABLE_USER_GAME_GIFTS_COL_GIFT_ID = "gift_id";
    public static final String TABLE_USER_GAME_GIFTS_COL_GIFT_NAME = "gift_name";
    public static final String TABLE_USER_GAME_GIFTS_COL_EXPIRE_TIME = "expire_time";
    public static final String TABLE_USER_GAME_GIFTS_COL_NUMBER = "number";
    public static final String TABLE_USER_GAME_GIFTS_COL_GAME_PACKAGE = "game_package";
    public static final String TABLE_USER_GAME_GIFTS_COL_GAME_ICON = "game_icon";
    public static final String TABLE_USER_GAME_GIFTS_COL_GAME_DOC_ID = "game_doc_id";
    public static final String TABLE_USER_GAME_GIFTS_COL_GAME_DOWNLOAD_URL = "game_download_url";
    public static final String TABLE_USER_GAME_GIFTS_COL_GAME_NAME = "game_name";
    public static final String TABLE_USER_GAME_GIFTS_COL_GAME_VERSION_CODE = "game_version_code";
    public static final String TABLE_USER_GAME_GIFTS_COL_UID = "uid";
    public static final String TABLE_USER_GAME_GIFTS_COL_USAGE = "usage";

    /**
     * appkey is the primary key, so a second row with the same key conflicts.
     */
    public static final String TABLE_WAITINGLIST = "waitinglist";
    public static final String TABLE_WAITINGLIST_COL_APPNAME = "appname";
    public static final String TABLE_WAITINGLIST_COL_APPKEY = "appkey";
    public static final String TABLE_WAITINGLIST_COL_PACKAGENAME = "packagename";
    public static final String TABLE_WAITINGLIST_COL_VERSIONCODE = "versioncode";
    public static final String TABLE_WAITINGLIST_COL_ICONURI = "iconuri";
    public static final String TABLE_WAITINGLIST_COL_DOWNLOADURI = "downloaduri";
    public static final String TABLE_WAITINGLIST_COL_VIEWTYPE = "viewtype";
    public static final String TABLE_WAITINGLIST_COL_APPTYPE = "apptype";
    public static final String TABLE_WAITINGLIST_COL_IS_UPDATE = "isupdate";
    public static final String TABLE_WAITINGLIST_COL_IS_SILENT_UPDATE = "silentupdate";

    public DatabaseHelper(Context context) {
        // The application context is passed so that the helper does not hold on to a shorter-lived
        // context such as an Activity.
        super(context.getApplicationContext(), "download_wait.db", null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The table is committed only once setTransactionSuccessful runs after the create
        // statement.
        db.beginTransaction();
        String sql = "create table " + TABLE_WAITINGLIST + " (" + TABLE_WAITINGLIST_COL_PACKAGENAME + " text,"
            + TABLE_WAITINGLIST_COL_APPNAME + " text," + TABLE_WAITINGLIST_COL_DOWNLOADURI + " text,"
            + TABLE_WAITINGLIST_COL_ICONURI + " text," + TABLE_WAITINGLIST_COL_VERSIONCODE + " integer,"
            + TABLE_WAITINGLIST_COL_VIEWTYPE + " integer," + TABLE_WAITINGLIST_COL_APPTYPE + " integer,"
            + TABLE_WAITINGLIST_COL_IS_UPDATE + " integer," + TABLE_WAITINGLIST_COL_IS_SILENT_UPDATE + " integer,"
            + TABLE_WAITINGLIST_COL_APPKEY + " text primary key" + ");";
        db.execSQL(sql);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.beginTransaction();
        try {
            // The drop runs whatever oldVersion and newVersion are, so every upgrade discards
            // queued entries rather than migrating them.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WAITINGLIST);
            String sql = "create table " + TABLE_WAITINGLIST + " (" + TABLE_WAITINGLIST_COL_PACKAGENAME + " text,"
                + TABLE_WAITINGLIST_COL_APPNAME + " text," + TABLE_WAITINGLIST_COL_DOWNLOADURI + " text,"
                + TABLE_WAITINGLIST_COL_ICONURI + " text," + TABLE_WAITINGLIST_COL_VERSIONCODE + " integer,"
                + TABLE_WAITINGLIST_COL_VIEWTYPE + " integer," + TABLE_WAITINGLIST_COL_APPTYPE + " integer,"
                + TABLE_WAITINGLIST_COL_IS_UPDATE + " integer," + TABLE_WAITINGLIST_COL_IS_SILENT_UPDATE + " integer,"
                + TABLE_WAITINGLIST_COL_APPKEY + " text primary key" + ");";

            db.execSQL(sql);
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            // The exception is logged and rethrown. setTransactionSuccessful is then skipped, so
            // endTransaction in finally rolls back both the drop and the create, and the failure
            // reaches the caller that opened the database.
            LogUtil.error("Error creating tables and debug data", e.toString());
            throw e;
        } finally {
            db.endTransaction();
        }

    }

}
