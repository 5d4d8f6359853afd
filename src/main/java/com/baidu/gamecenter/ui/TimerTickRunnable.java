/*
 * Drives a TimerView countdown every 20 ms. While time remains, it updates the display and reports
 * the remaining time to the callback when more than a second has passed since the last report.
 * Once the remaining time goes negative, it sends a final tick of 0 and onFinish, then removes any
 * pending tick runnable.
 */
package com.baidu.gamecenter.ui;

class TimerTickRunnable implements Runnable {
    /**
     * 内部TimerView对象
     */
    final TimerView timer;

    /**
     * 构造函数，初始化内部的TimerView对象
     *
     * @param timer 被封装的TimerView对象
     */
    TimerTickRunnable(TimerView timer) {
        this.timer = timer;
    }

    /**
     * 时间片触发时的事件，更新TimerView的视图并计时
     */
    @Override
    public void run() {
        long remain = timer.getRemaining();

        // A remain of exactly 0 still counts as running, so finishing happens on the first tick
        // where it is negative.
        if (remain < 0) {
            if (timer.callback != null) {
                timer.callback.onTick(0);
                timer.callback.onFinish();
            }
            timer.handler.removeCallbacks(timer.tickRunnable);
        }
        else {
            if (timer.callback != null && System.currentTimeMillis() - timer.lastCallbackTime > 1000) {
                timer.lastCallbackTime = System.currentTimeMillis();
                timer.callback.onTick(remain);
            }
            timer.updateDisplay(remain);
            timer.handler.postDelayed(timer.tickRunnable, 20);
        }
    }
}
