package com.baidu.gamecenter.search.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.gamecenter.search.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: each launched query is kept in a small SQLite table, one row per text and
 * source, newest first.
 */
public final class SearchDataManager {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    static final String TABLE = "history";

    private static SearchDataManager instance;

    final SQLiteOpenHelper helper;

    private SearchDataManager(Context context) {
        this.helper = new HistoryDbHelper(context.getApplicationContext());
    }

    public static synchronized SearchDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchDataManager(context);
        }
        return instance;
    }

    /** The manager made by an earlier getInstance, or null. */
    static synchronized SearchDataManager peekInstance() {
        return instance;
    }

    /**
     * Saves the suggestion's text as the newest entry of its source. An entry with the same text
     * and source is replaced, so a repeated query moves to the top.
     */
    public synchronized void saveSuggestion(Suggestion suggestion) {
        if (suggestion == null || suggestion.getSuggestion() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("suggestion", suggestion.getSuggestion());
        values.put("keyword", suggestion.getKeyword());
        values.put("hint", suggestion.getHint());
        values.put("source", suggestion.getSourceType());
        values.put("flag", suggestion.getFlag());
        values.put("fparam", suggestion.getSourceParam());
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the stored entry with the suggestion's text and source.
     */
    public synchronized void removeHistory(Suggestion suggestion) {
        if (suggestion == null || suggestion.getSuggestion() == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "suggestion=? AND source=?",
                new String[] { suggestion.getSuggestion(), String.valueOf(suggestion.getSourceType()) });
    }

    /**
     * Entries of the source whose text contains query (all of them for an empty query), newest
     * first (the later save first within one millisecond), skipping offset entries and returning
     * at most limit.
     */
    public synchronized List search(String query, String source, int offset, int limit) {
        ArrayList result = new ArrayList();
        String pattern = "%" + (query == null ? "" : query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")) + "%";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT suggestion, keyword, hint, source, flag, fparam FROM " + TABLE
                + " WHERE source=? AND suggestion LIKE ? ESCAPE '\\' ORDER BY time DESC, _id DESC LIMIT ? OFFSET ?",
                new String[] { String.valueOf(source), pattern, String.valueOf(limit), String.valueOf(offset) });
        try {
            while (cursor.moveToNext()) {
                Suggestion item = new Suggestion();
                item.setSuggestion(cursor.getString(0));
                item.setKeyword(cursor.getString(1));
                item.setHint(cursor.getString(2));
                item.setSourceType(cursor.getString(3));
                item.setFlag(cursor.getString(4));
                if (cursor.getString(5) != null) {
                    item.setSourceParam(cursor.getString(5));
                }
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    static class HistoryDbHelper extends SQLiteOpenHelper {

        HistoryDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, suggestion TEXT NOT NULL, "
                    + "keyword TEXT, hint TEXT, source TEXT, flag TEXT, fparam TEXT, time INTEGER, "
                    + "UNIQUE (suggestion, source))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
