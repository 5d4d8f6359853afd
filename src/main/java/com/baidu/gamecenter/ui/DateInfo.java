/*
 * Holds a timestamp in milliseconds and a top value, and lazily formats the day of month and the
 * year-month from the timestamp, caching each string after first use. The two SimpleDateFormat
 * instances are static and shared by every DateInfo, and SimpleDateFormat is not thread-safe, so
 * each format call locks on its formatter.
 */
package com.baidu.gamecenter.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateInfo {
    private String dateStr;
    private String yearMonthStr;
    int top;
    private long timeMillis;

    /**
     * Two threads may both see null and format; both get the same text, and only the format call
     * is locked.
     */
    final String getDateStr() {
        String result = dateStr;
        if (result == null) {
            synchronized(dayFormat) {
                dateStr = result = dayFormat.format(new Date(timeMillis));
            }
        }
        return result;
    }

    final String getYearMonthStr() {
        String result = yearMonthStr;
        if (result == null) {
            synchronized(yearMonthFormat) {
                yearMonthStr = result = yearMonthFormat.format(new Date(timeMillis));
            }
        }
        return result;
    }

    /**
     * Both patterns use the default locale and time zone in effect when the class is loaded.
     */
    static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM");

    @Override
    public String toString() {
        // Calling toString fills both caches as a side effect.
        return "mTop:" + top + "\nmDateSecondMillion："
                + timeMillis + "\nmDateStr:" + getDateStr()
                + "\nmYearMonthStr:" + getYearMonthStr();
    }
}
