/*
 * Stores the statistics send schedule in one private preferences file behind a single process-wide
 * instance, which keeps the application context of its first caller. Sending counts as started
 * once a positive start time is stored. isDue then measures the time since the last recorded send
 * against the stored interval, and setLastSendTime restarts that count.
 */
package com.baidu.sdk.booster.youhua.statistic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计发送的时间安排：配置获取成功后开始（开始时间），之后每隔interval毫秒发送一次。
 * 保存在"booster_statistic"中。
 */
public final class StatisticScheduler {

    static final String PREFS = "booster_statistic";

    /**
     * 86,400,000 ms, one day, used until setInterval stores a value.
     */
    private static final long DEFAULT_INTERVAL = 24 * 60 * 60 * 1000L;

    private static StatisticScheduler instance;

    private final SharedPreferences prefs;

    private StatisticScheduler(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized StatisticScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticScheduler(context);
        }
        return instance;
    }

    public boolean isStarted() {
        return prefs.getLong("start_time", 0) > 0;
    }

    public void setStartTime(Context context, long time) {
        prefs.edit().putLong("start_time", time).commit();
    }

    /**
     * @param interval 发送间隔，毫秒
     */
    public void setInterval(long interval) {
        prefs.edit().putLong("interval", interval).commit();
    }

    /**
     * 已开始，且距上次发送已过一个间隔（系统时间被调回时也算到期）
     */
    boolean isDue(long now) {
        if (!isStarted()) {
            return false;
        }
        // With no send recorded yet the base is 0, so passed equals now, and any now of one
        // interval or more is due.
        long passed = now - prefs.getLong("last_send_time", 0);
        return passed >= prefs.getLong("interval", DEFAULT_INTERVAL) || passed < 0;
    }

    void setLastSendTime(long time) {
        prefs.edit().putLong("last_send_time", time).commit();
    }
}
