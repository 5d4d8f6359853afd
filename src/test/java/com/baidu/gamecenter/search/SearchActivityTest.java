package com.baidu.gamecenter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.TestingInfoActivity;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.search.data.SearchDataManager;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import storeserver.StoreServer;

/**
 * Pending until BaseActivity (start slice), util/ (core), ui/ and TestingInfoActivity (settings)
 * are merged: the search screen refuses an empty query, opens the result tab for a typed one and
 * keeps it in the history, and opens the testing screen for the developer code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchActivityTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        HotWordManager.resetInstance();
        Field field = SearchDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SearchActivity typed(String text) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        activity.findViewById(R.id.search_search).performClick();
        return activity;
    }

    @Test
    public void anEmptyQueryIsRefused() {
        SearchActivity activity = typed("   ");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTypedQueryOpensItsResultsAndIsKept() {
        SearchActivity activity = typed("tank");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerTabActivity.class.getName(), next.getComponent().getClassName());
        TabInfo tab = (TabInfo) next.getSerializableExtra("tabinfo");
        assertEquals("tank", tab.getName());
        assertTrue(tab.getDataUrl(), tab.getDataUrl().startsWith(server.baseUrl() + "/s?"));
        assertTrue(tab.getDataUrl(), tab.getDataUrl().contains("word=tank"));
        assertTrue(activity.isFinishing());
        assertEquals(1, SearchDataManager.getInstance(activity).search("tank", "web", 0, 10).size());
    }

    @Test
    public void theDeveloperCodeOpensTheTestingScreen() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText("app:dev");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestingInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
