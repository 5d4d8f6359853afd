/*
 * Rows written straight into the override table drive ConfigManager and UrlConfig. Switch rows of
 * type 2 take effect only once ConfigManager's cached instance is cleared, and among URL rows of
 * type 0 the highest priority wins. Each test empties the table and resets both classes before and
 * after it, so rows and cached values never cross tests.
 */
package com.baidu.gamecenter.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = OverrideDatabase.getInstance(context).getWritableDatabase();
        db.delete(OverrideDatabase.TABLE, null, null);
        ConfigManager.clearAll();
        UrlConfig.reset();
    }

    @After
    public void tearDown() {
        db.delete(OverrideDatabase.TABLE, null, null);
        ConfigManager.clearAll();
        UrlConfig.reset();
    }

    /**
     * Inserts one override row, filling the type, key, value and priority columns exactly as
     * given.
     */
    private void put(int type, String key, String value, int priority) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("key", key);
        v.put("value", value);
        v.put("priority", priority);
        db.insert(OverrideDatabase.TABLE, null, v);
    }

    @Test
    public void serverSwitchesOverrideDefaultsOnlyAfterClearAll() {
        assertTrue(ConfigManager.getInstance(context).isGiftEnabled());
        assertEquals(30, ConfigManager.getInstance(context).getLocationInterval());

        put(2, "gift", "false", 0);
        put(2, "locinterval", "15", 0);
        put(2, "showcountinterval", "not a number", 0);
        // Still the default: the rows were added after the instance had read its values, so they
        // are not seen until clearAll.
        assertTrue(ConfigManager.getInstance(context).isGiftEnabled());

        ConfigManager.clearAll();
        ConfigManager cm = ConfigManager.getInstance(context);
        assertFalse(cm.isGiftEnabled());
        assertEquals(15, cm.getLocationInterval());
        // The showcountinterval row holds text that is not a number; the test still expects 60
        // here, and expects no exception from reading it.
        assertEquals(60, cm.getIntervalMinutes());
    }

    @Test
    public void higherPriorityUrlOverrideWins() {
        put(0, "about", "http://127.0.0.1:1/high", 1);
        put(0, "about", "http://127.0.0.1:1/low", 0);
        // This row has the same key and a higher priority of 5, but type 2, so it must not be
        // picked for the URL; between the two type-0 rows, priority 1 beats 0.
        put(2, "about", "http://127.0.0.1:1/other-type", 5);
        assertEquals("http://127.0.0.1:1/high", UrlConfig.getInstance(context).getAboutUrl());
    }
}
