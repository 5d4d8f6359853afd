/*
 * Checks that scheduling the daily update check twice leaves a single alarm. That alarm repeats
 * every day and first fires in the future at hour 11, 16 or 20 local time.
 */
package com.baidu.gamecenter.myapp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateAlarmSchedulerTest {

    @Test
    public void dailyCheckIsSetOnceForALaterHour() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Two separate scheduler instances are used, so the single-alarm rule must hold across
        // instances and not only within one object.
        new UpdateAlarmScheduler(context).scheduleDaily();
        new UpdateAlarmScheduler(context).scheduleDaily();

        ShadowAlarmManager shadow = shadowOf(alarms);
        assertEquals(1, shadow.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The trigger time is read back in the default time zone, so the hour check concerns local
        // hours.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        int hour = at.get(Calendar.HOUR_OF_DAY);
        assertTrue(hour == 11 || hour == 16 || hour == 20);
    }
}
