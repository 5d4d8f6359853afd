/*
 * Schedules a repeating daily broadcast of APP_UPDATER_ALARM_ACTION to the app's own package at a
 * randomly chosen hour: 11, 16 or 20. Each call first cancels the alarm already set for that
 * action.
 */
package com.baidu.gamecenter.myapp.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public final class UpdateAlarmScheduler {

    private Context context = null;
    private AlarmManager alarmManager = null;
    private Random random = new Random();
    private ArrayList hours = new ArrayList();

    public UpdateAlarmScheduler(Context paramContext) {
        this.context = paramContext;
        alarmManager = ((AlarmManager) this.context
                .getSystemService("alarm"));
        initHours();
    }

    /**
     * Request code 0 and no flags, so the same action yields a matching PendingIntent and
     * cancelAlarm reaches the alarm set earlier.
     */
    private PendingIntent createPendingIntent(String paramString) {
        Intent intent = new Intent(paramString);
        intent.setPackage(this.context.getPackageName());
        return PendingIntent.getBroadcast(this.context.getApplicationContext(),
                0, intent, 0);
    }

    private void initHours() {
        hours.add(Integer.valueOf(11));
        hours.add(Integer.valueOf(16));
        hours.add(Integer.valueOf(20));
    }

    public void scheduleDaily() {
        int scheduleHour = ((Integer) hours.get(random.nextInt(hours.size())))
                .intValue();
        Date daily = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(daily);
        // Field 11 is Calendar.HOUR_OF_DAY, and minutes and seconds keep their current values. For
        // example, at 17:30 with 16 chosen, 16:30 today has passed, so the first alarm falls at
        // 16:30 tomorrow.
        calendar.set(11, scheduleHour);
        daily = calendar.getTime();
        long alarmTime = daily.getTime();
        if (alarmTime <= System.currentTimeMillis()) {
            alarmTime += 24 * 60 * 60 * 1000;
        }

        cancelAlarm("com.baidu.gamecenter.APP_UPDATER_ALARM_ACTION");
        PendingIntent pendingIntent = createPendingIntent("com.baidu.gamecenter.APP_UPDATER_ALARM_ACTION");
        // Repeats every 86400000 ms, one day; an RTC alarm does not wake the device.
        this.alarmManager.setRepeating(AlarmManager.RTC, alarmTime, 86400000L, pendingIntent);
    }

    public void cancelAlarm(String paramString) {
        PendingIntent pendingIntentToCancel = createPendingIntent(paramString);
        this.alarmManager.cancel(pendingIntentToCancel);
    }
}
