/*
 * Stands in for the vendor common library's logging.Log (not to be had): the same static
 * d/i/w/e(tag, message) calls, written to Android's log.
 */
package com.baidu.android.common.logging;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
