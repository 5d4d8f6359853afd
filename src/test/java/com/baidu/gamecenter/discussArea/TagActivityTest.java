package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/**
 * Pending until BaseActivity, ui and request/ (other slices) compile: the news tab shows one page
 * per server-defined sub tab and switches pages by page type, through selectTab and through the
 * ACTION_TAG_CHANGE broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagActivityTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static TabInfo tab(String name, int pageType, String url) {
        TabInfo tab = new TabInfo();
        tab.setName(name);
        tab.setPageType(pageType);
        tab.setDataUrl(url);
        return tab;
    }

    @Test
    public void pagesFollowSelectTabAndTheTagChangeBroadcast() {
        String base = server.baseUrl() + "/gcsrv?native_api=1&action=discusstag";
        ArrayList<TabInfo> subTabs = new ArrayList<TabInfo>();
        subTabs.add(tab("Strategies", 2, base + "&type=strategy"));
        subTabs.add(tab("Gifts", 9, base + "&type=gift"));
        TabInfo news = tab("News", 1, base);
        news.setSubTabs(subTabs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagActivity.class);
        intent.putExtra("tabinfo", news);
        TagActivity activity = Robolectric.buildActivity(TagActivity.class, intent).setup().get();

        assertEquals(2, activity.pagerAdapter.getCount());

        activity.sendBroadcast(new Intent("com.baidu.gamecenter.action.ACTION_TAG_CHANGE")
                .putExtra("ACTION_TAG_CHANGE", 9));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }
}
