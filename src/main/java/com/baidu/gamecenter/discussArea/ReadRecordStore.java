/*
 * Remembers which items have been read, as a map from item id to the time it was marked, and
 * stores that map in SharedPreferences as a string set of "id|time" entries. The singleton loads
 * saved entries when it is created, dropping those older than seven days, and writes the whole map
 * back only when saveReaded is called. Below API 11, where string sets are not available, nothing
 * is loaded, saved or marked, and isReaded returns false.
 */
package com.baidu.gamecenter.discussArea;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReadRecordStore {
    private ConcurrentHashMap readedMap = new ConcurrentHashMap();
    /**
     * Holds the application context weakly; once it is cleared, getInstance builds a fresh store,
     * which reloads from preferences and loses any marks that were not yet saved.
     */
    private WeakReference contextRef;
    private static ReadRecordStore instance;
    
    private ReadRecordStore(Context context) {
        contextRef = new WeakReference(context.getApplicationContext());
        loadReaded();
    }
    
    public static synchronized ReadRecordStore getInstance(Context context) {
        if (instance == null || instance.contextRef.get() == null) {
            instance = new ReadRecordStore(context);
        }
        return instance;
    }
    
    @TargetApi(11)
    private void loadReaded() {
        if (isSupported()) {
            Context context = (Context) contextRef.get();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("readed_preference", 
                        Context.MODE_PRIVATE);
                Set<String> readedSet = prefs.getStringSet("readed_set", null);
                if (readedSet != null) {
                    for(String readed : readedSet) {
                        String[] records = readed.split("\\|");
                        if (!TextUtils.isEmpty(records[0]) && !TextUtils.isEmpty(records[1])) {
                            long time = Long.valueOf(records[1]);
                            // Only records from the last seven days are kept
                            if (System.currentTimeMillis() - time < 604800000L) {
                                readedMap.put(records[0], Long.valueOf(records[1]));
                            }
                        }
                    }
                }
            }
        }
    }
    
    private boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    @TargetApi(11)
    public void saveReaded() {
        if (isSupported()) {
            Context context = (Context) contextRef.get();
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("readed_preference", 
                        Context.MODE_PRIVATE);
                Set<String> readedSet = prefs.getStringSet("readed_set", null);
                if (readedSet == null) {
                    readedSet = new HashSet();
                } else {
                    // The stored set must not be modified in place, or the change is not saved
                    readedSet = new HashSet();
                }
                // For example, id "42" marked at time 5000 becomes "42|5000", the form that
                // loadReaded splits on the bar.
                for(Object key : readedMap.keySet()) {
                    String contentPair = String.format("%s|%s", key, readedMap.get(key));
                    readedSet.add(contentPair);
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putStringSet("readed_set", readedSet);
                // commit writes synchronously on the calling thread, and the new set replaces the
                // saved one entirely.
                edit.commit();
            }
        }
    }
    
    public boolean isReaded(String id) {
        if (isSupported()) {
            return readedMap.containsKey(id);
        }
        return false;
    }
    
    public void markReaded(String id) {
        if (isSupported()) {
            // Marking the same id again overwrites its time, which restarts its seven-day window
            // once saved.
            readedMap.put(id, System.currentTimeMillis());
        }
    }
}
