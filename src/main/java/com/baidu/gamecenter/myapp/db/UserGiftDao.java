/*
 * Stores the gifts a user has received in the user-gifts table and converts them to and from
 * GiftInfo. The autoincrement _id serves as the gift's timestamp. saveGift writes the new row id
 * into it, queryGifts reads it back, and deleteGift deletes by it. updateGift, by contrast,
 * matches rows on the gift id. The two table creators differ only in the usage column, which
 * giftToValues and queryGifts both use. On failure a method returns 0 or the rows read so far, and
 * where an SQLiteException is caught, reopen is called.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.baidu.gamecenter.discussArea.GiftInfo;

import java.util.ArrayList;

public final class UserGiftDao extends AppDbManager {

    public UserGiftDao(Context context) {
        super(context);
    }

    public static void createUserGiftsTable(SQLiteDatabase db) {
        String sql = "create table " + DatabaseHelper.TABLE_USER_GAME_GIFTS + " ("
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_PK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_ID + " INTEGER, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_NAME + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_EXPIRE_TIME + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_NUMBER + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_PACKAGE + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_ICON + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOC_ID + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOWNLOAD_URL + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_NAME + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_VERSION_CODE + " INTEGER, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_UID + " INTEGER, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_USAGE + " TEXT);";
        db.execSQL(sql);
    }

    /**
     * Same table as createUserGiftsTable but without the usage column.
     */
    public static void createLegacyUserGiftsTable(SQLiteDatabase db) {
        String sql = "create table " + DatabaseHelper.TABLE_USER_GAME_GIFTS + " ("
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_PK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_ID + " INTEGER, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_NAME + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_EXPIRE_TIME + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_NUMBER + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_PACKAGE + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_ICON + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOC_ID + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOWNLOAD_URL + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_NAME + " TEXT, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_VERSION_CODE + " INTEGER, "
                + DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_UID + " INTEGER );";
        db.execSQL(sql);
    }

    /**
     * _id is left out so that SQLite assigns it. The download-inner value goes into the doc-id
     * column, and the description goes into the usage column.
     */
    private ContentValues giftToValues(GiftInfo gift) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_ID, gift.getGiftId());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_NAME, gift.getName());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_EXPIRE_TIME, gift.getExpiredTime());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_NUMBER, gift.getNumber());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_PACKAGE, gift.getPackageName());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_ICON, gift.getIcon());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOC_ID, gift.getDownloadInner());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOWNLOAD_URL, gift.getDownloadUrl());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_NAME, gift.getAppName());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_UID, gift.getUid());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_VERSION_CODE, gift.getVersionCode());
        values.put(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_USAGE, gift.getDescription());
        return values;
    }

    /**
     * The only unique key in the table schema is _id, and these values never contain it. So this
     * replace always adds a new row, and saving the same gift twice leaves two rows. The new row
     * id, or -1 if replace reports an error, is written into the gift's timestamp. If an exception
     * is caught, the method returns 0 and the timestamp is left unchanged.
     */
    public long saveGift(GiftInfo gift) {
        long result = 0;

        ContentValues values = giftToValues(gift);
        try {
            result = dbHelper.getWritableDatabase().replace(DatabaseHelper.TABLE_USER_GAME_GIFTS, null, values);
            gift.setTimestamp(result);
        } catch (SQLiteException e) {
            this.reopen();
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * The uid is quoted as a text literal. Because the uid column has INTEGER affinity, SQLite
     * converts a numeric literal such as '42' to 42 before comparing. A null uid becomes the
     * literal 'null', which matches no row. Results come back newest first, by descending _id.
     */
    public ArrayList getGiftsByUid(String uid) {
        // quote and escape the uid so it cannot break out of the literal
        String whereStr = DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_UID + "="
                + DatabaseUtils.sqlEscapeString(String.valueOf(uid));
        return queryGifts(whereStr, DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_PK_ID + " desc");
    }

    /**
     * Both whereStr and order are appended as raw SQL, so callers must supply valid clauses.
     * Column indexes are looked up by name once, before the loop. Any exception calls reopen and
     * returns the gifts collected so far, and the cursor is always closed in finally.
     */
    public ArrayList queryGifts(String whereStr, String order) {
        ArrayList gifts = new ArrayList();

        StringBuffer sql = new StringBuffer("select * from ").append(DatabaseHelper.TABLE_USER_GAME_GIFTS);
        if (!TextUtils.isEmpty(whereStr)) {
            sql.append(" where ").append(whereStr);
        }
        if (!TextUtils.isEmpty(order)) {
            sql.append(" order by ").append(order);
        }
        Cursor rs = null;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            rs = db.rawQuery(sql.toString(), null);

            if (rs != null && rs.moveToFirst()) {
                int pk_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_PK_ID);
                int id_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_ID);
                int name_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_NAME);
                int expired_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_EXPIRE_TIME);
                int number_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_NUMBER);
                int package_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_PACKAGE);
                int icon_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_ICON);
                int docid_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOC_ID);
                int url_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_DOWNLOAD_URL);
                int game_name_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_NAME);
                int uid_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_UID);
                int version_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GAME_VERSION_CODE);
                int usage_col = rs.getColumnIndex(DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_USAGE);

                do {
                    GiftInfo gift = new GiftInfo();
                    // The row's _id goes back into the timestamp field, which is the value
                    // deleteGift matches on.
                    gift.setTimestamp(rs.getLong(pk_col));
                    gift.setGiftId(rs.getInt(id_col));
                    gift.setName(rs.getString(name_col));
                    gift.setExpiredTime(rs.getString(expired_col));
                    gift.setNumber(rs.getString(number_col));
                    gift.setPackageName(rs.getString(package_col));
                    gift.setIcon(rs.getString(icon_col));
                    gift.setDownloadUrl(rs.getString(url_col));
                    gift.setDownloadInner(rs.getString(docid_col));
                    gift.setAppName(rs.getString(game_name_col));
                    gift.setUid(rs.getString(uid_col));
                    gift.setVersionCode(rs.getInt(version_col));
                    gift.setDescription(rs.getString(usage_col));

                    gifts.add(gift);
                } while (rs.moveToNext());
            }
        } catch (Exception e) {
            this.reopen();
        } finally {
            if (rs != null)
                rs.close();
        }
        return gifts;
    }

    /**
     * Matches on gift id rather than _id, so every stored copy of the same gift is overwritten. It
     * returns the number of rows changed, or 0 if an exception is caught.
     */
    public long updateGift(GiftInfo gift) {
        long result = 0;
        try {
            ContentValues values = giftToValues(gift);
            result = this.dbHelper
                    .getWritableDatabase()
                    .update(DatabaseHelper.TABLE_USER_GAME_GIFTS,
                            values,
                            DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_GIFT_ID + "=?",
                            new String[] { String.valueOf(gift.getGiftId()) });
        } catch (SQLiteException e) {
            this.reopen();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Deletes by _id, taken from the gift's timestamp. A null gift is ignored.
     */
    public void deleteGift(GiftInfo gift) {
        if (gift != null) {
            try {
                dbHelper.getWritableDatabase().delete(
                        DatabaseHelper.TABLE_USER_GAME_GIFTS,
                        DatabaseHelper.TABLE_USER_GAME_GIFTS_COL_PK_ID + "=?",
                        new String[] { String.valueOf(gift.getTimestamp()) });

            } catch (SQLiteException e) {
                this.reopen();
            } catch (Exception e) {
            }
        }
    }

}
