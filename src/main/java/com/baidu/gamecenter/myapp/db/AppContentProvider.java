/*
 * Serves installed-app records through a ContentProvider whose query left-joins db_localapps_table
 * with local_games_extra on package name and adds three columns from the extra table. A UriMatcher
 * built once in the static block recognises two forms: the item collection and item/<package>.
 * getType maps these to dir and item MIME types. query narrows the join to one package for the
 * second form. onCreate must run before query, because query reads the helper it stores.
 */
package com.baidu.gamecenter.myapp.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AppContentProvider extends ContentProvider {
    protected AppDbHelper dbHelper;

    private static final UriMatcher uriMatcher;
    public static final Uri CONTENT_URI;
    
    private static final int URI_ITEM_ALL = 1;
    private static final int URI_ITEM_ONE = 2;
    private static final String CONTENT_URI_STRING = "content://com.baidu.gamecenter.myapp.db";
    

    static {
        CONTENT_URI = Uri.parse(CONTENT_URI_STRING);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.baidu.gamecenter.myapp.db", "item", URI_ITEM_ALL);
        // The * wildcard matches one path segment, so item/com.foo matches URI_ITEM_ONE but
        // item/a/b matches nothing.
        uriMatcher.addURI("com.baidu.gamecenter.myapp.db", "item/*", URI_ITEM_ONE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String str = null;
        // Unlike query, which treats an unmatched URI as the full list, an unmatched URI here
        // throws.
        switch (uriMatcher.match(uri)) {
        case URI_ITEM_ALL:
            str = "vnd.android.cursor.dir/vnd.baidu.gamecenter.app";
            break;
        case URI_ITEM_ONE:
            str = "vnd.android.cursor.item/vnd.baidu.gamecenter.app";
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return str;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The database handle is only requested later, inside query, so returning true here
        // reports only that the helper was obtained.
        dbHelper = AppDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {

        // db_localapps_table as local_app left join local_games_extra as extra on local_app.packagename = extra.packagename
        StringBuffer buffer = new StringBuffer();
        // Selects every local_app column plus three extra columns; for a package with no extra row
        // the left join gives null in those three.
        buffer.append("select ");
        buffer.append("local_app").append(".*,");
        buffer.append("extra").append(".tieba_name, extra.cur_active_user_count, extra.user_count");
        buffer.append(" from ").append("db_localapps_table").append(" as local_app ");
        buffer.append("left join ").append("local_games_extra");
        buffer.append(" as extra");
        buffer.append(" on local_app.packagename=extra.packagename");

        // The caller's selection is appended to the SQL text unchanged, so its ? placeholders must
        // line up with selectionArgs.
        if (!TextUtils.isEmpty(selection)) {
            buffer.append(" where ").append(selection);
 		}

        if (uriMatcher.match(uri) == URI_ITEM_ONE) {
            if (TextUtils.isEmpty(selection)) {
                buffer.append(" where ");
            } else {
                buffer.append(" and ");
            }
            List<String> list = uri.getPathSegments();
            String packageName = list.get(1);
            buffer.append("local_app.").append("packagename").append("=?");
            // The packagename placeholder comes last in the SQL, so its value is appended after
            // the caller's arguments; e.g. selectionArgs {"1"} becomes {"1", "com.foo"}, and null
            // becomes {"com.foo"}.
            int argCount = selectionArgs == null ? 0 : selectionArgs.length;
            String[] args = new String[argCount + 1];
            if (argCount > 0) {
                System.arraycopy(selectionArgs, 0, args, 0, argCount);
            }
            args[argCount] = packageName;
            selectionArgs = args;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The cursor is returned still open, and the caller is responsible for closing it.
        Cursor cursor = db.rawQuery(buffer.toString(),
                selectionArgs);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        return 0;
    }
}
