/*
 * Clears pending refreshRunnable posts, calls backToHomeIfNeeded, and reposts itself on
 * refreshHandler after 5000 ms, forming a loop.
 */
package com.baidu.gamecenter;

class PeriodicTaskRunnable implements Runnable {
    final MainActivity activity;

    PeriodicTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reschedules itself every 5000 ms (5 s) until removed from refreshHandler.
     */
    @Override
    public void run() {
        activity.refreshHandler.removeCallbacks(activity.refreshRunnable);
        activity.backToHomeIfNeeded();
        activity.refreshHandler.postDelayed(this, 5000);
    }
}
