/*
 * Process-wide checker that batches callers of a natural update check. addCallback queues a
 * ResultCallback and starts an AppListTask only when no check is running. NaturalCheckCallback
 * then reports one result to every queued callback, empties the queue, records the check time on
 * success and discards the singleton. Callbacks added while a check runs wait for that same
 * result, and the next getInstance after completion builds a new checker.
 */
package com.baidu.gamecenter.myapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public final class NaturalUpdateChecker {
    private Context appContext;
    private static NaturalUpdateChecker instance;
    private ArrayList callbacks;
    /**
     * True from the addCallback that starts a task until NaturalCheckCallback reports back;
     * addCallback sets it under the instance lock.
     */
    boolean checking;

    private NaturalUpdateChecker(Context context) {
        callbacks = new ArrayList();
        // Only the application context is kept, so the singleton holds no activity.
        appContext = context.getApplicationContext();
    }

    public static synchronized NaturalUpdateChecker getInstance(Context context) {
        if (instance == null)
            instance = new NaturalUpdateChecker(context);
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Writes the time into the private (mode 0) settings_preference file under getLastCheckKey()
     * and commits it synchronously.
     */
    void saveLastCheckTime(long l) {
        SharedPreferences sharedpreferences = appContext.getSharedPreferences(
                "settings_preference", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences
                .edit();
        editor.putLong(getLastCheckKey(), l);
        editor.commit();
    }

    /**
     * Every queued callback receives the same flag and payload. The queue is then cleared, so a
     * later check reaches only callbacks added after this one.
     */
    final synchronized void notifyCallbacks(boolean flag, String s) {
        Iterator iterator = callbacks.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ResultCallback resultcallback = (ResultCallback) iterator.next();
            resultcallback.onResult(flag, s);
        } while (true);
        callbacks.clear();
    }

    public static String getServerFlag() {
        return "SERVER_TEST";
    }

    /**
     * Queueing and the checking test happen under one lock, so only the first caller of a round
     * starts the task. Later callers return early and are served by that task's result, and the
     * task itself is started outside the lock.
     */
    public void addCallback(ResultCallback resultcallback) {
        synchronized (this) {
            callbacks.add(resultcallback);
            if (checking)
                return;
            checking = true;
        }
        (new AppListTask(appContext)).start(new NaturalCheckCallback(this));
    }

    public String getLastCheckKey() {
        return "PREF_KEY_LAST_NATURAL_TIME_CHECK";
    }

}
