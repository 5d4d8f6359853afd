package com.baidu.gamecenter.util;

/**
 * Runs work off the main thread after a delay, on {@link AsyncTaskBase}'s worker thread.
 */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        AsyncTaskBase.runOnWorker(runnable, delayMs);
    }
}
