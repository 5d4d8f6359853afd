/*
 * Tests the usage records that AppStatusManager keeps. It covers FreqStatisticService recording
 * the app in front as the main looper's clock advances, the daily rollover of today's counts into
 * the history, and the duration and relative-date texts. Each store test clears the manager
 * singleton first so that it works on that test's application.
 */
package com.baidu.freqstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UsageRecordTest {

    private Application app;

    /**
     * Makes pkg the single running task, so it appears as the app in front.
     */
    private void inFront(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * Advances the main looper's clock by the given seconds, running whatever falls due in that
     * time.
     */
    private static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The app in front is recorded with a launch and its time in front; the run ends when another
     * app comes to the front, and the time while the screen is off is not counted.
     */
    @Test
    public void appInFrontIsRecordedAndReadBack() {
        app = RuntimeEnvironment.getApplication();
        // a fresh store on this test's application
        ReflectionHelpers.setStaticField(AppStatusManager.class, "instance", null);
        // the app switch reaches the memory-clean popup's booster: its cloud config counts as fetched today
        com.baidu.sdk.booster.util.BoosterPrefs.setConfigFetchingTime(app, System.currentTimeMillis());
        // Timeline: a is in front for 6 s, the screen is off for 60 s, the device is unlocked, a
        // stays 3 s more, then b is in front for 2 s.
        inFront("com.example.a");
        ServiceController<FreqStatisticService> service = Robolectric.buildService(FreqStatisticService.class).create();
        run(6);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(60);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        run(3);
        inFront("com.example.b");
        run(2);
        service.destroy();

        AppStatusManager statuses = AppStatusManager.getInstance(app);
        AppUsageRecord a = statuses.getAppStatus("com.example.a");
        // Two launches: the first when the service starts, and the return after the unlock.
        assertEquals(2, a.launchTimesToday);
        // 6 s + 3 s = 9 s in front; the 8 s to 11 s range leaves slack around that figure.
        assertTrue("time in front " + a.timeToday, a.timeToday >= 8000 && a.timeToday <= 11000);
        statuses.loadTraceIntervals(a);
        // One trace interval for each stretch in front, one before the screen went off and one
        // after.
        assertEquals(2, a.traceSeq.size());
        AppUsageRecord b = statuses.getAppStatus("com.example.b");
        assertEquals(1, b.launchTimesToday);
    }

    @Test
    public void rolloverMovesTodayIntoTheDailyHistory() {
        app = RuntimeEnvironment.getApplication();
        // a fresh store on this test's application
        ReflectionHelpers.setStaticField(AppStatusManager.class, "instance", null);
        AppStatusManager statuses = AppStatusManager.getInstance(app);
        AppUsageRecord r = new AppUsageRecord("A", "com.example.a");
        // The history holds 2 and 4 launches and 1000 and 3000 ms, plus today's 5 launches and 500
        // ms.
        r.launchPerDay = "2,4";
        r.timePerDay = "1000,3000";
        r.launchTimesToday = 5;
        r.timeToday = 500;
        statuses.insertAppStatus(app.getContentResolver(), r);

        statuses.rolloverDay(app);

        AppUsageRecord after = statuses.getAppStatus("com.example.a");
        // Rollover appends today's 5 to the list, and the totals become 2 + 4 + 5 = 11 launches
        // and 1000 + 3000 + 500 = 4500 ms, while today's count restarts at 0.
        assertEquals("2,4,5", after.launchPerDay);
        assertEquals(11, after.launchTimes);
        assertEquals(4500, after.totalTime);
        assertEquals(0, after.launchTimesToday);
    }

    @Test
    public void durationTextUsesTheLargestUnitExceeded() {
        // Exactly 24 hours stays in hours (小时), 25 hours exceeds a day and shows 1天, and 59,999 ms
        // shows 59 seconds, cut down rather than rounded.
        assertEquals("24小时", AppStatusManager.formatDuration(24 * 3600 * 1000L));
        assertEquals("1天", AppStatusManager.formatDuration(25 * 3600 * 1000L));
        assertEquals("59秒", AppStatusManager.formatDuration(59999));
    }

    @Test
    public void lastPlayedTextIsTodayForNowAndBeforeForAFutureTime() {
        assertEquals("今天", AppStatusManager.formatRelativeDate(System.currentTimeMillis()));
        // Now reads as today (今天), and a time one minute ahead reads as before (之前).
        assertEquals("之前", AppStatusManager.formatRelativeDate(System.currentTimeMillis() + 60000));
    }
}
