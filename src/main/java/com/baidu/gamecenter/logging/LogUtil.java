/*
 * Thin wrappers over android.util.Log, one per level, that pass each message through
 * String.valueOf so a null message is written as the text "null".
 */
package com.baidu.gamecenter.logging;

import android.util.Log;

/**
 * The app's log calls, written to the platform log under the caller's tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }


    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }


    public static void info(String tag, Throwable tr) {
        // With no message given, the throwable's own message is logged; a null throwable, or one
        // without a message, logs "null".
        Log.i(tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
