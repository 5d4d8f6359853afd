/*
 * Opens app_control.db at schema version 2, whose apprunning table maps each package name to an
 * integer running type. onCreate builds that table. The upgrade from version 1 reads every row
 * into a map, drops and recreates the table, and writes the rows back.
 */
package com.baidu.sdk.booster.youhua.task.running;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.android.common.logging.Log;

import java.util.HashMap;
import java.util.Set;

class AppControlDbHelper extends SQLiteOpenHelper {

    public AppControlDbHelper(Context context) {
        super(context, "app_control.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // p_name is the primary key, so each package has at most one running type.
        final String sqlCreateTable = "CREATE TABLE apprunning (p_name TEXT PRIMARY KEY,p_type INTEGER);";
        db.execSQL(sqlCreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("TKDBOpenHelper", "Upgrading the DB, old: " + oldVersion
                + ", new: " + newVersion);
        // Only the step from version 1 to 2 is handled; any other pair leaves the database
        // unchanged.
        if (oldVersion == 1 && newVersion == 2) {
            // upgrade from version 1 to version 2
            Cursor c = null;
            // If this query throws, c stays null, the map stays empty and the table is recreated
            // with no rows.
            try {
                c = db.query("apprunning", null, null, null, null, null, null);
            } catch (Exception e) {
                Log.e("TKDBOpenHelper", "Unknow exception:"
                        + e.getMessage());
            }
            HashMap map = new HashMap();
            if (c != null) {
                if (c.getCount() > 0) {
                    // read data from table of version 1.
                    int index0 = c.getColumnIndex("p_name");
                    int index1 = c.getColumnIndex("p_type");
                    while (c.moveToNext()) {
                        map.put(c.getString(index0), c.getInt(index1));
                    }
                }
                c.close();
            }
            // drop table and create new one.
            final String sqlDropTable = "DROP TABLE IF EXISTS apprunning";
            db.execSQL(sqlDropTable);
            onCreate(db);

            // insert data
            for (String pName : (Set<String>) map.keySet()) {
                ContentValues values = new ContentValues();
                values.put("p_name", pName);
                values.put("p_type", (Integer) map.get(pName));
                // replace inserts or overwrites by primary key; the map keys are already distinct,
                // so each row is written once.
                db.replace("apprunning", null, values);
            }
        }
    }

}
