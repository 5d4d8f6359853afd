package com.baidu.gamecenter;

class PeriodicTaskRunnable implements Runnable {
    final MainActivity activity;

    PeriodicTaskRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reschedules itself every 5000 ms (5 s) until removed from handler2.
     */
    @Override
    public void run() {
        activity.handler2.removeCallbacks(activity.refreshRunnable);
        activity.backToHomeIfNeeded();
        activity.handler2.postDelayed(this, 5000);
    }
}
