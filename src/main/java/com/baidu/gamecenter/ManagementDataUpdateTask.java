/*
 * Applies reminder and gift-id data to the management list, then records how many listed apps have
 * a reminder.
 */
package com.baidu.gamecenter;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.util.ArrayList;
import java.util.HashMap;

class ManagementDataUpdateTask implements Runnable {

    final Object data;
    final ManagementDataObserver observer;

    ManagementDataUpdateTask(ManagementDataObserver observer, Object data) {
        this.observer = observer;
        this.data = data;
    }

    @Override
    public void run() {
        // The payload must be an Object array with the reminder list at index 0 and the gift-id
        // map at index 1; any other shape throws ClassCastException or
        // ArrayIndexOutOfBoundsException.
        Object[] objects = (Object[]) data;
        observer.activity.adapter.setReminders((ArrayList) objects[0]);
        observer.activity.adapter.setGiftIds((HashMap) objects[1]);
        observer.activity.adapter.notifyDataSetChanged();

        int reminderCount = 0;
        // Only AppItem rows are counted. For example, three apps with reminders report the value
        // "3"; with none, no event is sent.
        for (int i = 0; i < observer.activity.adapter.getCount(); i++) {
            Object object = observer.activity.adapter.getItem(i);
            if (object instanceof AppItem) {
                AppItem pInfo = (AppItem) object;
                if (observer.activity.adapter.getReminders().get(pInfo.getPackageName()) != null) {
                    reminderCount++;
                }
            }
        }
        if (reminderCount > 0) {
            StatisticProcessor.addEventValue(observer.activity.getApplicationContext(), "012545",
                    String.valueOf(reminderCount));
        }
    }
}
