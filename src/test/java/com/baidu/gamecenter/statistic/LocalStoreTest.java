/*
 * Checks that statistics reach LocalStore only on flush, and not at all while an override turns
 * them off. setUp clears the instance fields of LocalStore and StatisticReporter by reflection,
 * empties the overrides table and clears ConfigManager. tearDown repeats the same steps, so each
 * test builds both singletons against a clean store and config.
 */
package com.baidu.gamecenter.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.gamecenter.util.config.OverrideDatabase;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the singletons keep the first test's context (and files folder)
        for (Class<?> c : new Class<?>[] {LocalStore.class, StatisticReporter.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        OverrideDatabase.getInstance(context).getWritableDatabase().delete("overrides", null, null);
        ConfigManager.clearAll();
    }

    @After
    public void tearDown() throws Exception {
        setUp();
    }

    @Test
    public void reportedTabsAreKeptAfterFlushInOrder() throws Exception {
        StatisticReporter reporter = StatisticReporter.getInstance(context);
        reporter.recordTab(0, "home");
        reporter.addTabVisit(12, "new games");
        // Nothing may be stored before flush. After flush both events are kept in call order, and
        // the visit keeps position 12 as the string "12" at index 1 and its name at index 2.
        assertNull(LocalStore.getInstance(context).loadRecords(LocalStore.PENDING_RECORDS));
        reporter.flush();

        JSONArray records = new JSONArray(LocalStore.getInstance(context).loadRecords(LocalStore.PENDING_RECORDS));
        assertEquals(2, records.length());
        JSONArray visit = records.getJSONObject(1).getJSONArray(StatisticReporter.EVENT_TAB_VISIT);
        assertEquals("12", visit.getString(1));
        assertEquals("new games", visit.getString(2));
    }

    @Test
    public void nothingIsRecordedWhileTheServerTurnsStatisticsOff() {
        ContentValues v = new ContentValues();
        v.put("type", 2);
        v.put("key", "statistic");
        v.put("value", "false");
        // Inserts an override row of type 2 with key statistic and value false. Clearing
        // ConfigManager afterwards makes the next read see this row.
        OverrideDatabase.getInstance(context).getWritableDatabase().insert("overrides", null, v);
        ConfigManager.clearAll();

        StatisticReporter reporter = StatisticReporter.getInstance(context);
        reporter.reportClick(3, "banner", "http://127.0.0.1:9/x");
        reporter.flush();
        // Even after flush, the pending records must still be null.
        assertNull(LocalStore.getInstance(context).loadRecords(LocalStore.PENDING_RECORDS));
    }
}
