/*
 * Opens StrategyListActivity against a StoreServer with the list id and title extras, then waits
 * for strategy items to load. One test checks a first page is listed and renders the window to
 * target/strategy-list.png. Another starts with the server stopped, waits for the load-more footer
 * to report FAILED, restarts the server on the same port and retries from the footer. A third
 * opens an article from the first row as if from a share and checks its back control. tearDown
 * clears the server setting, reapplies config, then stops whichever server the test last started.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.gamecenter.desktopshortcut.NewsActivityJumper;
import com.baidu.gamecenter.ui.LoadState;
import com.baidu.gamecenter.util.ConfigStore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import storeserver.StoreServer;

/** The strategy list opened as the detail page opens it: one page of strategies is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrategyListActivityTest {

    /**
     * Assigned by each test before tearDown runs; tearDown calls stop on it, so every test must
     * set it.
     */
    private StoreServer server;

    @After
    public void tearDown() {
        // Clearing the server URL and reapplying config keeps later tests in the same run from
        // reaching this test's port.
        ConfigStore.setServerUrl(null);
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private StrategyListActivity openFirstPage() throws Exception {
        // The server URL is set and applied before the activity is built, so its first request
        // goes to this server.
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class);
        intent.putExtra("srtategy_list_id", "3000");
        intent.putExtra("srtategy_list_title", "Tank Battle");
        StrategyListActivity activity = Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
        // Polls up to 500 times at 10 ms, about 5 s plus idle time; if nothing loads the empty
        // activity is still returned and the caller's assertion fails.
        for (int i = 0; i < 500 && activity.strategyItems.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void firstPageOfStrategiesIsListed() throws Exception {
        StrategyListActivity activity = openFirstPage();
        assertTrue(activity.strategyAdapter.getCount() > 0);
        // Rows with a brief draw: each one shortens it to its line limit.
        StartAppTest.writePng(activity.getWindow().getDecorView(), new File("target/strategy-list.png"));
    }
    @Test
    public void retryAfterTheServerWasDownListsTheFirstPage() throws Exception {
        server = StoreServer.start();
        // Starting and then stopping a server yields a base URL whose port has no listener, so the
        // activity's first load fails.
        String baseUrl = server.baseUrl();
        server.stop();
        ConfigStore.setServerUrl(baseUrl);
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class);
        intent.putExtra("srtategy_list_id", "3000");
        intent.putExtra("srtategy_list_title", "Tank Battle");
        final StrategyListActivity activity = Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
        AppContentActivityTest.waitFor(() -> activity.loadMoreListView.getLoadingView().getState() == LoadState.FAILED);

        // The port is parsed from the text after the last colon of the base URL, e.g. a URL ending
        // in ":8765" gives 8765, so the retry reaches the address the activity already uses.
        server = StoreServer.start(Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1)));
        ((android.view.ViewGroup) activity.loadMoreListView.getLoadingView()).getChildAt(1).performClick();
        // Waits until the retried load fills the items; the click above targets child 1 of the
        // loading view, which the test uses as its retry control.
        AppContentActivityTest.waitFor(() -> !activity.strategyItems.isEmpty());
        assertTrue(activity.strategyAdapter.getCount() > 0);
    }
    @Test
    public void theBackControlOfAnArticleFromAShareClosesItAndOpensTheNews() throws Exception {
        // Resets shared app state before the list opens, so the article starts without leftovers
        // from earlier tests.
        com.baidu.gamecenter.myapp.MyAppTestSupport.reset();
        StrategyListActivity list = openFirstPage();
        // getView with no parent builds the first row on its own; clicking it starts the article
        // activity, whose intent is captured next.
        list.strategyAdapter.getView(0, null, null).performClick();
        // Adding bundle_key_from_param set to "share" marks the article as opened from a share,
        // for which back is expected to open the news as well as close.
        Intent intent = shadowOf(list).getNextStartedActivity().putExtra("bundle_key_from_param", "share");
        DiscussItemDetailActivity article = Robolectric.buildActivity(DiscussItemDetailActivity.class, intent).setup().get();
        article.findViewById(R.id.title_back_btn).performClick();
        assertTrue(article.isFinishing());
        assertEquals(NewsActivityJumper.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }
}
