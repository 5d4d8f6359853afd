/*
 * Offers two static entry points that both queue an event through StatisticManager; reportEvent
 * also asks the manager to upload when the schedule says it is due.
 */
package com.baidu.sdk.booster.youhua.statistic;

import android.content.Context;

/**
 * 统计事件上报入口：事件先保存在本地，由StatisticManager按StatisticScheduler的间隔发往日志服务器
 */
public final class StatisticReporter {

    private StatisticReporter() {
    }

    /**
     * 记录一个事件，随下次发送一起上报
     *
     * @param eventId 事件编号，如970001
     * @param value   事件值
     */
    public static void report(Context context, String eventId, String value) {
        StatisticManager.getInstance(context).addEvent(eventId, value);
    }

    /**
     * 记录一个事件，并在到了发送时间时立即发送全部未发送的事件
     */
    public static void reportEvent(Context context, String eventId, String value) {
        StatisticManager manager = StatisticManager.getInstance(context);
        manager.addEvent(eventId, value);
        // The event id serves as the log tag naming what triggered the send.
        manager.report(eventId);
    }
}
