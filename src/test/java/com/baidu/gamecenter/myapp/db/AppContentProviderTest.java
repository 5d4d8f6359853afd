/*
 * Verifies that installed apps saved through LocalAppDao can be read through the content resolver,
 * both as the whole item table and narrowed to one package by a trailing path segment. The
 * provider is registered under its authority in setUp. MyAppTestSupport.reset runs before and
 * after each test.
 */
package com.baidu.gamecenter.myapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.MyAppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppContentProviderTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppContentProvider.class, "com.baidu.gamecenter.myapp.db");
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.reset();
    }

    /**
     * Builds an installed-app item whose key is package@2, matching versionCode 2, the same form
     * the map keys below use.
     */
    private static AppItem installed(String pkg, String name) {
        AppItem item = new AppItem();
        item.setPackageName(pkg);
        item.setKey(pkg + "@2");
        item.setAppName(name);
        item.versionCode = 2;
        item.versionName = "1.2";
        return item;
    }

    @Test
    public void anotherAppQueriesOneInstalledAppByPackage() {
        ConcurrentHashMap<String, AppItem> apps = new ConcurrentHashMap<String, AppItem>();
        apps.put("com.example.golf@2", installed("com.example.golf", "Golf"));
        apps.put("com.example.tennis@2", installed("com.example.tennis", "Tennis"));
        // Saves two apps through the DAO; the provider must return these same rows.
        LocalAppDao.getInstance(context).saveAppMap(apps);

        Cursor all = context.getContentResolver().query(
                Uri.parse("content://com.baidu.gamecenter.myapp.db/item"), null, null, null, null);
        // The trailing segment is a package name, so only the golf row should match.
        Cursor one = context.getContentResolver().query(
                Uri.parse("content://com.baidu.gamecenter.myapp.db/item/com.example.golf"), null, null, null, null);

        assertEquals(2, all.getCount());
        assertEquals(1, one.getCount());
        assertTrue(one.moveToFirst());
        // The provider's column is looked up by the name packagename, so renaming that column
        // breaks this lookup.
        assertEquals("com.example.golf", one.getString(one.getColumnIndex("packagename")));
    }
}
