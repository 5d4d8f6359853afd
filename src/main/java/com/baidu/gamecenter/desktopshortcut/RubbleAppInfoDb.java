/*
 * Stores RubbleAppInfo records in the SQLite table rubble_appinfo_table through the helper
 * inherited from AppDbManager. RubbleAppManager loads every row at start-up, MergeAppsTask inserts
 * new apps and deletes dropped ones by row id, and saveIcon updates rows matched by image URL once
 * an icon file is written. Each write method catches its own failures, and on SQLiteException
 * calls the inherited reopen before moving on.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.gamecenter.myapp.db.AppDbManager;

import java.util.ArrayList;
import java.util.Collection;

public class RubbleAppInfoDb extends AppDbManager {

    public RubbleAppInfoDb(Context context) {
        super(context);
    }

    /**
     * Drops any existing table and creates it again, so calling this discards every stored row; an
     * SQLException from either statement reaches the caller.
     */
    public static void createTable(SQLiteDatabase db) {

        final StringBuilder tableStructure = new StringBuilder();
        tableStructure.append("create table rubble_appinfo_table (");
        // id is the only column the database fills in; insertAll copies the value returned by
        // insert into the app, and loadAll reads it back.
        tableStructure.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        tableStructure.append("pid TEXT, ");
        tableStructure.append("downloadinner TEXT, ");
        tableStructure.append("imgpub TEXT, ");
        // versioncode is stored as text and read back as a string.
        tableStructure.append("versioncode TEXT, ");
        tableStructure.append("iconurl TEXT, ");
        tableStructure.append("tdpid TEXT, ");
        tableStructure.append("signmd5 TEXT, ");
        tableStructure.append("rotate TEXT, ");
        tableStructure.append("cate_id TEXT, ");
        tableStructure.append("size TEXT, ");
        tableStructure.append("groupid TEXT, ");
        tableStructure.append("package TEXT, ");
        tableStructure.append("docid TEXT, ");
        tableStructure.append("versionname TEXT, ");
        tableStructure.append("manual_brief TEXT, ");
        tableStructure.append("iconhigh TEXT, ");
        tableStructure.append("catename TEXT, ");
        // alldpid is the one data column typed INTEGER, and loadAll reads it with getInt while
        // every other data column is read as a string.
        tableStructure.append("alldpid INTEGER, ");
        tableStructure.append("iconhdpi TEXT, ");
        tableStructure.append("type TEXT, ");
        tableStructure.append("icon TEXT, ");
        tableStructure.append("sname TEXT, ");
        tableStructure.append("iconlow TEXT, ");
        tableStructure.append("score TEXT, ");
        tableStructure.append("alldownload TEXT, ");
        tableStructure.append("img TEXT, ");
        // img is the image URL that updateByImageUrl matches on, and img_path is the local file
        // path that saveIcon records.
        tableStructure.append("img_path TEXT");
        tableStructure.append(");");
        try {
            // Dropping first means the create statement cannot fail on an existing table.
            db.execSQL("DROP TABLE IF EXISTS rubble_appinfo_table");
            db.execSQL(tableStructure.toString());

        } catch (SQLException e) {
            throw e;
        }
    }


    /**
     * Maps every column except id. Leaving id out lets SQLite assign it on insert and keeps
     * updateByImageUrl from overwriting it.
     */
    private ContentValues toContentValues(RubbleAppInfo rubbleAppInfoContainer) {
        ContentValues values = new ContentValues();
        values.put("pid", rubbleAppInfoContainer.getPid());
        values.put("downloadinner", rubbleAppInfoContainer.getDinner());
        values.put("imgpub", rubbleAppInfoContainer.getImagePub());
        values.put("iconurl", rubbleAppInfoContainer.getIconSource());
        values.put("tdpid", rubbleAppInfoContainer.getTdp());
        values.put("signmd5", rubbleAppInfoContainer.getSignMd5());
        values.put("rotate", rubbleAppInfoContainer.getRotate());
        values.put("cate_id", rubbleAppInfoContainer.getCateId());
        values.put("size", rubbleAppInfoContainer.getAppSize());
        values.put("groupid", rubbleAppInfoContainer.getGroupId());
        values.put("package", rubbleAppInfoContainer.getPackageName());
        values.put("docid", rubbleAppInfoContainer.getDocId());
        values.put("versionname", rubbleAppInfoContainer.getVersionName());
        values.put("manual_brief", rubbleAppInfoContainer.getManualBrief());
        values.put("iconhigh", rubbleAppInfoContainer.getIconHigh());
        values.put("catename", rubbleAppInfoContainer.getCateName());
        values.put("alldpid", rubbleAppInfoContainer.getAdp());
        values.put("iconhdpi", rubbleAppInfoContainer.getIconHdpi());
        values.put("type", rubbleAppInfoContainer.getAppType());
        values.put("icon", rubbleAppInfoContainer.getAppIcon());
        values.put("sname", rubbleAppInfoContainer.getSname());
        values.put("iconlow", rubbleAppInfoContainer.getIconLow());
        values.put("score", rubbleAppInfoContainer.getScore());
        values.put("alldownload", rubbleAppInfoContainer.getAllDownload());
        values.put("img", rubbleAppInfoContainer.getImageUrl());
        values.put("img_path", rubbleAppInfoContainer.getImagePath());
        values.put("versioncode", rubbleAppInfoContainer.getVersionCode());
       return values;
    }

    /**
     * Reads every row into a new RubbleAppInfo in the order the query returns them; an empty table
     * yields an empty list, never null.
     */
    public ArrayList loadAll() {
        ArrayList rubbleAppInfos = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            cursor = database.rawQuery("select * from rubble_appinfo_table", null);

            // Indices are looked up by name once, so the column order of select * does not matter.
            int IDIndex = cursor.getColumnIndex("id");
            int pidIndex = cursor.getColumnIndex("pid");
            int downloadinnerIndex = cursor.getColumnIndex("downloadinner");
            int imgpubIndex = cursor.getColumnIndex("imgpub");
            int versioncodeIndex = cursor.getColumnIndex("versioncode");
            int iconurlIndex = cursor.getColumnIndex("iconurl");
            int tdpidIndex = cursor.getColumnIndex("tdpid");
            int signmd5Index = cursor.getColumnIndex("signmd5");
            int rotateIndex = cursor.getColumnIndex("rotate");
            int cate_idIndex = cursor.getColumnIndex("cate_id");
            int sizeIndex = cursor.getColumnIndex("size");
            int groupidIndex = cursor.getColumnIndex("groupid");
            int packageIndex = cursor.getColumnIndex("package");
            int docidIndex = cursor.getColumnIndex("docid");
            int versionnameIndex = cursor.getColumnIndex("versionname");
            int manual_briefIndex = cursor.getColumnIndex("manual_brief");
            int iconhighIndex = cursor.getColumnIndex("iconhigh");
            int catenameIndex = cursor.getColumnIndex("catename");
            int adpIndex = cursor.getColumnIndex("alldpid");
            int iconhdpiIndex = cursor.getColumnIndex("iconhdpi");
            int typeIndex = cursor.getColumnIndex("type");
            int iconIndex = cursor.getColumnIndex("icon");
            int snameIndex = cursor.getColumnIndex("sname");
            int iconlowIndex = cursor.getColumnIndex("iconlow");
            int scoreIndex = cursor.getColumnIndex("score");
            int alldownloadIndex = cursor.getColumnIndex("alldownload");
            int imgIndex = cursor.getColumnIndex("img");
            int img_pathIndex = cursor.getColumnIndex("img_path");

            RubbleAppInfo container = null;

            // Each row gets its own object, and every column, including id, is copied onto it.
            while (cursor.moveToNext()) {
                container = new RubbleAppInfo();
                container.setId(cursor.getInt(IDIndex));
                container.setPid(cursor.getString(pidIndex));
                container.setDinner(cursor.getString(downloadinnerIndex));
                container.setImagePub(cursor.getString(imgpubIndex));
                container.setVersionCode(cursor.getString(versioncodeIndex));
                container.setIconSource(cursor.getString(iconurlIndex));
                container.setTdp(cursor.getString(tdpidIndex));
                container.setSignMd5(cursor.getString(signmd5Index));
                container.setRotate(cursor.getString(rotateIndex));
                container.setCateId(cursor.getString(cate_idIndex));
                container.setAppSize(cursor.getString(sizeIndex));
                container.setGroupId(cursor.getString(groupidIndex));
                container.setPackageName(cursor.getString(packageIndex));
                container.setDocId(cursor.getString(docidIndex));
                container.setVersionName(cursor.getString(versionnameIndex));
                container.setManualBrief(cursor.getString(manual_briefIndex));
                container.setIconHigh(cursor.getString(iconhighIndex));
                container.setCateName(cursor.getString(catenameIndex));
                // alldpid is the only field read as an int.
                container.setAdp(cursor.getInt(adpIndex));
                container.setIconHdpi(cursor.getString(iconhdpiIndex));
                container.setAppType(cursor.getString(typeIndex));
                container.setAppIcon(cursor.getString(iconIndex));
                container.setSname(cursor.getString(snameIndex));
                container.setIconLow(cursor.getString(iconlowIndex));
                container.setScore(cursor.getString(scoreIndex));
                container.setAllDownload(cursor.getString(alldownloadIndex));
                container.setImageUrl(cursor.getString(imgIndex));
                container.setImagePath(cursor.getString(img_pathIndex));
                rubbleAppInfos.add(container);
            }
            // Closing here and clearing the reference leaves the finally block to close the cursor
            // only when reading threw, and that exception still propagates.
            cursor.close();
            cursor = null;

        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return rubbleAppInfos;
    }


    /**
     * Deletes the row with the given row id; for example, id 42 binds the string "42" into id=?.
     * Failures are swallowed, so callers never learn whether a row was removed.
     */
    public void deleteById(long id) {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete("rubble_appinfo_table", "id=?", new String[]{String.valueOf(id)});
        } catch (SQLiteException e) {
            reopen();
        } catch (Exception e) {
        }
    }


    /**
     * Rewrites every column except id on all rows whose img equals this app's image URL, so rows
     * sharing one URL all receive this app's values.
     */
    public void updateByImageUrl(RubbleAppInfo rubbleAppInfoContainer) {
        ContentValues values = toContentValues(rubbleAppInfoContainer);
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // Example: after saveIcon sets img_path, the row with the same img value gets the new
            // path.
            database.update("rubble_appinfo_table", values, "img=?", new String[]{rubbleAppInfoContainer.getImageUrl()});
        } catch (SQLiteException e) {
            reopen();
            // Errors end the update silently, and the in-memory object keeps its values either
            // way.
            return;
        } catch (Exception e) {
            return;
        }
    }


    /**
     * Inserts each app as a new row and stores the returned row id on the object.
     */
    public void insertAll(Collection rubbleAppInfoContainers) {

        ContentValues values = null;
        // The database is opened once for the whole batch and outside the try, so a failure to
        // open reaches the caller.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        for (RubbleAppInfo app : (Collection<RubbleAppInfo>) rubbleAppInfoContainers) {
            values = toContentValues(app);
            try {
                // SQLiteDatabase.insert returns -1 when it cannot insert the row without throwing,
                // and setId then records that value.
                long theAppID = database.insert("rubble_appinfo_table", null, values);
                app.setId(theAppID);
            } catch (SQLiteException e) {
                // When insert throws, that app's id is left unchanged and the loop continues with
                // the next app.
                reopen();
            } catch (Exception e) {
            }
        }

    }


}
