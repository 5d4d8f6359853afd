package com.baidu.gamecenter.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to an end time and shows what is left as hh:mm:ss; the callback hears each second
 * and the end.
 */
public class TimerView extends TextView {

    /**
     * Told about once a second how many milliseconds are left, and when none are.
     */
    public interface TimerCallback {
        void onTick(long remaining);

        void onFinish();
    }

    final Handler handler = new Handler();
    final Runnable tickRunnable = new TimerTickRunnable(this);
    TimerCallback callback;
    long lastCallbackTime;
    private long endTime;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts counting down to endTime (System.currentTimeMillis() time).
     */
    public void start(long endTime) {
        this.endTime = endTime;
        lastCallbackTime = 0;
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    long getRemaining() {
        return endTime - System.currentTimeMillis();
    }

    void updateDisplay(long remaining) {
        long seconds = Math.max(0, remaining) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
