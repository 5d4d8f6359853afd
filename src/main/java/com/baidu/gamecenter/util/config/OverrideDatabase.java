/*
 * Keeps override rows in one SQLite table behind a single process-wide instance, and reads them
 * back by type as ListScrollAdapter rows. The rows are sorted so that a caller applying them in
 * list order ends with the highest-priority value of each key.
 */
package com.baidu.gamecenter.util.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Server-sent settings that override the built-in ones, by type: 0 URL table entries
 * ({@link UrlConfig}), 2 client switches ({@link ConfigManager}), 3 service switches
 * ({@link ServiceSwitch}).
 */
public final class OverrideDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "config_override.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "overrides";

    private static OverrideDatabase instance;

    private OverrideDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized OverrideDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to the caller's
            // activity.
            instance = new OverrideDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, "
                + "key TEXT NOT NULL, value TEXT, priority INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored override and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The rows of one type, lowest priority first, so that a later row of a key wins. */
    public ArrayList getItemsByType(int type) {
        ArrayList<ListScrollAdapter> list = new ArrayList<ListScrollAdapter>();
        Cursor c = null;
        try {
            c = getReadableDatabase().query(TABLE, new String[] {"type", "key", "value", "priority"},
                    "type = ?", new String[] {String.valueOf(type)}, null, null, "priority ASC, _id ASC");
            while (c.moveToNext()) {
                // Columns are read by position, matching the order of the projection array above.
                list.add(new ListScrollAdapter(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // An unknown type yields an empty list, not null.
        return list;
    }
}
