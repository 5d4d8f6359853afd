/*
 * Keeps two timestamps as longs in the private preference file booster_file, plus a process-wide
 * debug switch read by other classes.
 */
package com.baidu.sdk.booster.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class BoosterPrefs {
    private BoosterPrefs() {
    }

    /**
     * 该标识为是否开启调试的标识
     */
    public static boolean debugEnabled = false;

    public static long getConfigFetchingTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("booster_file", Context.MODE_PRIVATE);
        // Returns 0 when no value has been stored yet.
        return sharedPref.getLong("config_fetching_time", 0);
    }

    public static void setConfigFetchingTime(Context context, long time) {
        SharedPreferences sharedPref = context.getSharedPreferences("booster_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("config_fetching_time", time);
        // commit writes synchronously, so the value is stored when this returns.
        editor.commit();
    }

    public static long getActiveTime(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("booster_file", Context.MODE_PRIVATE);
        // Same default of 0 as the fetching time when nothing has been saved.
        return sharedPref.getLong("active_time", 0);
    }

    public static void setActiveTime(Context context, long time) {
        SharedPreferences sharedPref = context.getSharedPreferences("booster_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("active_time", time);
        editor.commit();
    }
}
