package com.baidu.gamecenter.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Deletes cached files (request caches, pictures) not touched for a week from the app's cache
 * folders. Runs at most once a day unless forced (the background service forces it).
 */
public final class CacheCleaner {

    static final long MAX_AGE_MS = 7L * 24 * 3600 * 1000;
    static final long MIN_INTERVAL_MS = 24L * 3600 * 1000;
    private static final String PREF_NAME = "cache_cleaner";
    private static final String KEY_LAST_CLEAN = "last_clean_time";

    private final Context context;
    private final boolean force;

    public CacheCleaner(Context context, boolean force) {
        this.context = context.getApplicationContext();
        this.force = force;
    }

    /** Same as {@link #clean()}. */
    public void execute() {
        clean();
    }

    /** Cleans when due (or forced); returns the number of files deleted. */
    public int clean() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST_CLEAN, 0L);
        if (!force && last > 0 && now - last < MIN_INTERVAL_MS && now >= last) {
            return 0;
        }
        int deleted = cleanDir(context.getCacheDir(), now);
        File ext = null;
        try {
            ext = context.getExternalCacheDir();
        } catch (Exception e) {
            // no external cache
        }
        deleted += cleanDir(ext, now);
        prefs.edit().putLong(KEY_LAST_CLEAN, now).commit();
        return deleted;
    }

    private static int cleanDir(File dir, long now) {
        if (dir == null) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int deleted = 0;
        for (File f : files) {
            if (f.isDirectory()) {
                deleted += cleanDir(f, now);
            } else if (now - f.lastModified() > MAX_AGE_MS && f.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
