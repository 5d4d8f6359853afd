package com.baidu.gamecenter.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Base of the app's background tasks: an {@link AsyncTask} (doInBackground on the pool,
 * onPostExecute on the main thread), plus one shared worker thread and the main thread for
 * single runnables, now or after a delay.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static Handler mainHandler;

    /** Same as {@link #execute(Object[])}. */
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    /** Same as {@link #execute(Object[])}. */
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            workerThread = new HandlerThread("AsyncTaskBase-worker", Process.THREAD_PRIORITY_BACKGROUND);
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the runnable on the shared worker thread. */
    public static void runOnWorker(Runnable runnable) {
        getWorkerHandler().post(runnable);
    }

    /** Runs the runnable on the shared worker thread after delayMs. */
    public static void runOnWorker(Runnable runnable, long delayMs) {
        getWorkerHandler().postDelayed(runnable, delayMs);
    }

    /** Same as {@link #runOnWorker(Runnable, long)}. */
    public static void runDelayed(Runnable runnable, long delayMs) {
        runOnWorker(runnable, delayMs);
    }

    /** Drops a runnable that waits on the worker thread. */
    public static void removeTask(Runnable runnable) {
        getWorkerHandler().removeCallbacks(runnable);
    }

    /** Runs the runnable on the main thread. */
    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    /** Runs the runnable on the main thread after delayMs. */
    public static void postDelayed(Runnable runnable, long delayMs) {
        getMainHandler().postDelayed(runnable, delayMs);
    }

    /** Drops a runnable that waits on the main thread. */
    public static void cancel(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }
}
