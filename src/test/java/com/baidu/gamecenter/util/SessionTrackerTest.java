/*
 * Checks that resuming and pausing one activity, then page-resuming and page-pausing it, leaves
 * exactly three pending records in LocalStore. The first record is a session start, and the third
 * holds a page-time entry with the activity's simple class name and a non-negative duration.
 * Static state is cleared by reflection before each test, so earlier runs cannot change the count.
 */
package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.baidu.gamecenter.statistic.LocalStore;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionTrackerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Nulling the LocalStore singleton and the tracker's stored application context makes both
        // get built again on this test's application, which Robolectric replaces for every test;
        // reset runs only after both are cleared.
        java.lang.reflect.Field f = LocalStore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        java.lang.reflect.Field c = SessionTracker.class.getDeclaredField("appContext");
        c.setAccessible(true);
        c.set(null, null);
        SessionTracker.reset();
    }

    @Test
    public void oneSessionWhileScreensFollowEachOtherAndTimePerScreen() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        SessionTracker.init(context);
        SessionTracker.resume(first);
        SessionTracker.pause(first);
        SessionTracker.onPageResume(first);
        SessionTracker.onPagePause(first);

        JSONArray records = new JSONArray(LocalStore.getInstance(context).loadRecords(LocalStore.PENDING_RECORDS));
        assertEquals(3, records.length());
        assertTrue(records.getJSONObject(0).has(SessionTracker.EVENT_SESSION_START));
        // In the page-time array, index 1 holds the screen name and index 2 the elapsed time; the
        // time is read with getString and parsed, so the check works whether it was stored as text
        // or as a number.
        JSONArray page = records.getJSONObject(2).getJSONArray(SessionTracker.EVENT_PAGE_TIME);
        assertEquals("Activity", page.getString(1));
        assertTrue(Long.parseLong(page.getString(2)) >= 0);
    }
}
