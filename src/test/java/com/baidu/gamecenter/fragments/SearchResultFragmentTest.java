/*
 * Runs searches as a user would. search() launches a query through SearchLauncher from a throwaway
 * activity, builds ViewPagerTabActivity from the captured intent, and takes the
 * SearchResultFragment presenter from its single AppTabFragment. Results come from a local
 * StoreServer whose URL is set in ConfigStore, with UrlConfig reset around each test, and tearDown
 * undoes both and resets MyAppTestSupport. The last test boots the whole app with StartAppTest's
 * application and searches from the home tab's search box. StartAppTest's server is stopped once,
 * after all the tests in the class.
 */
package com.baidu.gamecenter.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.Banner;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.search.SearchActivity;
import com.baidu.gamecenter.search.SearchLauncher;
import com.baidu.gamecenter.search.SearchSource;
import com.baidu.gamecenter.ui.slider.SliderAdapter;
import com.baidu.gamecenter.ui.slider.SliderView;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import storeserver.StoreServer;

/**
 * A launched search opens the result tab, which lists the server's matches for the query; a word
 * that matches nothing shows the no-match panel under the query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchResultFragmentTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start();
        // Points the app at this test's server, whose port differs from run to run.
        ConfigStore.setServerUrl(server.baseUrl());
        UrlConfig.reset();
        Context context = RuntimeEnvironment.getApplication();
        MyAppTestSupport.signOwnPackage(context);
        // the app creates its app manager at start; results bind only once it exists
        AppManager.getInstance(context);
    }

    @AfterClass
    public static void stopStartServer() {
        StartAppTest.stopServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ConfigStore.setServerUrl(null);
        UrlConfig.reset();
        // the started app's buttons stay with its download manager; the next test is a new process
        MyAppTestSupport.reset();
    }

    private static SearchResultFragment search(String query, String packageId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A non-null packageId makes the launch start that game's download as well, as the
        // suggestion test checks.
        SearchLauncher.launchSearchWithArgs(from, query, 0, null, SearchSource.APP_BOX_TXT, packageId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ViewPagerTabActivity activity = Robolectric.buildActivity(ViewPagerTabActivity.class, intent).setup().get();
        AppTabFragment tab = (AppTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.single_fragment);
        // Read directly from the tab; for a search intent this presenter is the result fragment.
        SearchResultFragment results = (SearchResultFragment) tab.currentPresenter;
        // Up to 200 rounds, each sleeping 50 ms and advancing the looper 100 ms, until results
        // arrive or the no-match panel shows; it returns either way, so callers assert the
        // outcome.
        for (int i = 0; i < 200 && results.getAdapter().getCount() == 0 && !noMatchShown(results); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return results;
    }

    private static boolean noMatchShown(SearchResultFragment results) {
        // The no-match panel lives in the list's empty view; when it is visible, the server found
        // no match.
        return results.listView.getEmptyView().findViewById(R.id.search_result_empty_recommand).getVisibility() == View.VISIBLE;
    }

    private static List<String> names(SearchResultFragment results) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            // Only AppInfo entries are collected; other item types in the adapter are skipped.
            if (item instanceof AppInfo) {
                out.add(((AppInfo) item).getSname());
            }
        }
        return out;
    }

    @Test
    public void eachWordListsItsOwnGames() throws Exception {
        assertEquals("[Tank Battle]", names(search("tank", null)).toString());
        assertEquals("[Chess Master]", names(search("chess", null)).toString());
    }

    @Test
    public void aSuggestionTappedWithDownloadStartsThatGame() throws Exception {
        search("tank", "3000");
        Collection<AppItem> downloading = AppManager.getInstance(RuntimeEnvironment.getApplication()).getDownloadingItems().values();
        assertEquals(1, downloading.size());
        assertEquals("Tank Battle", downloading.iterator().next().getAppName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aResultOpensItsDetail() throws Exception {
        SearchResultFragment results = search("chess", null);
        int position = 0;
        // Skips leading rows that are not games to find the first game's position.
        while (!(results.listView.getItemAtPosition(position) instanceof AppInfo)) {
            position++;
        }
        // Clicking by position opens the game's detail screen, which is captured as the next
        // activity started on the application.
        results.listView.performItemClick(null, position, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Chess Master", ((AppInfo) detail.getSerializableExtra("extra_app")).getSname());
    }

    /** The banner strip above the results takes its banners after it was scrolled away and back. */
    @Test
    public void theBannerStripTakesBannersAfterScrollingBack() throws Exception {
        View root = search("tank", null).listView.getRootView();
        SliderView slider = (SliderView) root.findViewById(R.id.gallery);
        ViewGroup strip = (ViewGroup) slider.getParent();
        // Detaching and reattaching the slider mimics the strip scrolling out of the list and back
        // in.
        strip.removeView(slider);
        strip.addView(slider, 0);
        Banner banner = new Banner();
        banner.setName("Summer sale");
        SliderAdapter adapter = new SliderAdapter(slider.getContext(), Collections.singletonList(banner),
                new ImageLoadManager(slider.getContext()));
        slider.setAdapter(adapter);
        // The new adapter must reach the inner ViewPager even after the slider was reattached.
        assertSame(adapter, ((ViewPager) slider.findViewById(R.id.vp_slider)).getAdapter());
    }

    /** Searched from the home tab's search box, a word that matches no game lists the recommended games under its message; a row opens its game. */
    @Test
    @Config(application = StartAppTest.StartedGameCenter.class)
    public void aNoMatchSearchFromTheAppListsRecommendedGamesThatOpen() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        View home = main.getWindow().getDecorView();
        assertTrue(StartAppTest.waitForText(home, "Tank Battle", 20000));
        // Drains the activities that the app start queued, so the next one read is the search
        // screen that the tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        StartAppTest.tap(home, main.getCurrentActivity().findViewById(R.id.titlebar_search_button));
        Activity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("zzqx");
        StartAppTest.tap(search.getWindow().getDecorView(), search.findViewById(R.id.search_search));
        Activity page = Robolectric.buildActivity(ViewPagerTabActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();

        // Waits up to 20 seconds for the message and then for a recommended game.
        assertTrue(StartAppTest.waitForText(root, page.getString(R.string.search_result_empty), 20000));
        assertTrue(StartAppTest.waitForText(root, "Tank Battle", 20000));
        // MainScreensTest.find locates the view that shows this text.
        StartAppTest.tap(root, com.baidu.gamecenter.MainScreensTest.find(root, "Tank Battle"));
        // the list clicks its row once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail intent carries the chosen game as the serializable extra_app.
        assertEquals("Tank Battle", ((AppInfo) detail.getSerializableExtra("extra_app")).getSname());
    }
}
