/*
 * Drives SearchActivity under Robolectric against a StoreServer. The tests cover typed queries and
 * the search button, the developer code, and history shown with server suggestions in the result
 * list. They also cover a swipe that deletes history, the title bar's hot word, and the search key
 * and category page that open the screen. Each test starts with a new server, a reset UrlConfig
 * and cleared HotWordManager and SearchDataManager singletons, so history saved in one test does
 * not show up in another. Started activities are read back from the shadow's queue instead of
 * being launched.
 */
package com.baidu.gamecenter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ActivityCategorySub;
import com.baidu.gamecenter.PushBindOnlineFailedActivity;
import com.baidu.gamecenter.TestingInfoActivity;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.CategoryInfo;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.search.data.SearchDataManager;
import com.baidu.gamecenter.ui.TitleBar;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

import storeserver.StoreServer;

/**
 * The search screen refuses an empty query, opens the result tab for a typed one and keeps it in
 * the history, opens the testing screen for the developer code, and shows history with the
 * server's suggestions for the title bar's query, a swipe deleting history.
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
        // The static instance field is cleared by reflection, so the next getInstance builds a new
        // manager for this test.
        Field field = SearchDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SearchActivity typed(String text) {
        // setup() runs create, start and resume, so the views exist before the text is set and the
        // button clicked.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        activity.findViewById(R.id.search_search).performClick();
        return activity;
    }

    @Test
    public void anEmptyQueryIsRefused() {
        // Text made only of spaces counts as empty: no activity is started and the screen stays
        // open.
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
        // The first argument is the failure message, so a mismatch prints the whole data URL.
        assertTrue(tab.getDataUrl(), tab.getDataUrl().startsWith(server.baseUrl() + "/s?"));
        assertTrue(tab.getDataUrl(), tab.getDataUrl().contains("word=tank"));
        assertTrue(activity.isFinishing());
        // The launched query is saved as history, so searching the web source for "tank" finds
        // exactly one entry.
        assertEquals(1, SearchDataManager.getInstance(activity).search("tank", "web", 0, 10).size());
    }

    @Test
    public void theDeveloperCodeOpensTheTestingScreen() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText("app:dev");

        // No click was made, so setting the text alone started the testing screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestingInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String rows(ListView list) {
        // Writes every adapter row as suggestion/source; in adapter order, so one string compares
        // the whole list.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Suggestion row = (Suggestion) list.getAdapter().getItem(i);
            out.append(row.getSuggestion()).append('/').append(row.getSourceType()).append(';');
        }
        return out.toString();
    }

    @Test
    public void theTitleBarsQueryShowsHistoryAndSuggestionsAndASwipeDeletesHistory() throws Exception {
        Suggestion kept = new Suggestion();
        kept.setSuggestion("speed");
        kept.setKeyword("speed");
        kept.setSourceType("web");
        kept.setFlag("1");
        // This history entry is saved before the screen opens; the query "sp" is contained in
        // "speed", so the entry is expected to match.
        SearchDataManager.getInstance(RuntimeEnvironment.getApplication()).saveSuggestion(kept);

        // The query extra fills the screen's query, which leads to both the history lookup and the
        // server request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "sp");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        // Each round sleeps 10 ms and gives the main looper 50 ms, for up to 300 rounds, until the
        // server's "Speed Racer" row arrives.
        for (int i = 0; i < 300 && !rows(list).contains("Speed Racer"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the app suggestion first, then the matching history
        assertEquals("Speed Racer/web;speed/web;", rows(list));

        // Measuring and laying out the list at 480 by 800 gives its child rows positions that the
        // touch events below can hit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child 1 is the history row, which comes second after the app suggestion as asserted
        // above.
        View history = list.getChildAt(1);
        float y = history.getTop() + history.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A rightward drag along the row's middle: down at x 20, a move to 200 after 50 ms, and up
        // at 400 after 100 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, y, 0));

        assertEquals("Speed Racer/web;", rows(list));
        // An empty query matches every web entry, so zero shows the entry was removed from
        // storage, not only from the list.
        assertEquals(0, SearchDataManager.getInstance(activity).search("", "web", 0, 10).size());
    }

    @Test
    public void theTitleBarsHotWordComesFirstAndOpensItsResults() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A TitleBar on a plain activity; clicking its search button with a hot word set yields
        // the intent that opens the search screen.
        TitleBar bar = new TitleBar(page);
        HotWordInfo word = new HotWordInfo();
        word.setWord("dragon");
        bar.setHotWord(word);
        bar.findViewById(R.id.titlebar_search_button).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        ListView hotwords = (ListView) activity.findViewById(R.id.hotword_list);
        // The hot word list carries header views, so its adapter is a HeaderViewListAdapter with
        // the grid adapter wrapped inside.
        HotwordGridAdapter grid = (HotwordGridAdapter) ((HeaderViewListAdapter) hotwords.getAdapter()).getWrappedAdapter();
        assertEquals("dragon", grid.getRow(0).getWord());

        // A TextView tagged with row 0 is handed to the activity's itemClickListener, as a tapped
        // grid cell would be.
        TextView shown = new TextView(activity);
        shown.setTag(grid.getRow(0));
        activity.itemClickListener.onClick(shown);
        TabInfo tab = (TabInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("tabinfo");
        assertEquals("dragon", tab.getName());
    }

    @Test
    public void theSearchKeyAndTheCategoryPageOpenTheSearchScreen() {
        PushBindOnlineFailedActivity page = Robolectric.buildActivity(PushBindOnlineFailedActivity.class).setup().get();
        // Pressing the search key on this screen opens the search screen.
        page.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertEquals(SearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        CategoryInfo category = new CategoryInfo();
        // The category's id and name go under BUNDLE_KEY_CATEGORY_INFO, the extra the category
        // page is started with.
        category.setCateId(11);
        category.setCateName("Action");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategorySub.class).putExtra("BUNDLE_KEY_CATEGORY_INFO", category);
        ActivityCategorySub categoryPage = Robolectric.buildActivity(ActivityCategorySub.class, intent).setup().get();
        categoryPage.findViewById(R.id.category_sub_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(categoryPage).getNextStartedActivity().getComponent().getClassName());
    }
}
