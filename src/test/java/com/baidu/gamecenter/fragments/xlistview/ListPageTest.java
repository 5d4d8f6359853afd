/*
 * Runs one ranked-games list tab of ViewPagerTabActivity under Robolectric against a local
 * StoreServer. It checks that a good load fills the adapter and that tapping a row starts a game
 * detail activity. It also checks that a load with the server down ends in FAILED, and that a
 * retry tap fills the list once the server is back. openList builds the activity around a single
 * TabInfo whose data URL points at the server. waitFor then polls the loading view's state while
 * idling the main looper.
 */
package com.baidu.gamecenter.fragments.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.ViewPagerTabActivity;
import com.baidu.gamecenter.data.SourceType;
import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.ui.LoadState;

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
 * A list page (ViewPagerTabActivity with one XLIST_APP tab) loads its games from the server
 * stand-in; with the server down it shows the failed view, whose retry loads the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListPageTest {
    /**
     * Replaced in serverDownShowsRetryThatLoads by a server restarted on the same port, so
     * stopServer stops whichever instance is current at the end.
     */
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
        // Installed packages are signed on a device; the download buttons read the app's own signature.
        Context context = RuntimeEnvironment.getApplication();
        MyAppTestSupport.signOwnPackage(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes the activity through to resumed, so the fragment under R.id.single_fragment
     * has already begun its load when it is returned; the TabInfo travels in the "tabinfo" extra.
     */
    private MoreAppXListTabFragment openList(String url) {
        TabInfo tab = new TabInfo();
        tab.setName("Top");
        tab.setSourceType(SourceType.XLIST_APP);
        tab.setPageType(0);
        tab.setDataUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerTabActivity.class);
        intent.putExtra("tabinfo", tab);
        ViewPagerTabActivity activity = Robolectric.buildActivity(ViewPagerTabActivity.class, intent)
                .setup().get();
        return (MoreAppXListTabFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.single_fragment);
    }

    /**
     * Tries at most 200 rounds of 50 ms, about ten seconds; the sleep gives background network
     * work time, and idling the main looper runs the callbacks it posted back; if the state never
     * arrives, the assert fails showing the last state seen.
     */
    private static void waitFor(MoreAppXListTabFragment fragment, LoadState state) throws Exception {
        for (int i = 0; i < 200 && fragment.multiColListView.getLoadingView().getState() != state; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, fragment.multiColListView.getLoadingView().getState());
    }

    /**
     * Depth-first search of the tree for a TextView whose text equals the string exactly; gives
     * false for a tree without one.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listShowsTheRankedGames() throws Exception {
        MoreAppXListTabFragment fragment = openList(server.baseUrl() + "/gcsrv?native_api=1&action=rank&listtype=top");
        waitFor(fragment, LoadState.IDLE);
        // The server's rank list holds six games, with Tank Battle first.
        assertEquals(6, fragment.adapter.getCount());
        assertEquals("Tank Battle", fragment.adapter.getItemAt(0).getSname());
        View row = fragment.adapter.getView(0, null, fragment.xListView);
        assertTrue(showsText(row, "Tank Battle"));

        // a row opens the game's detail screen
        View shown = fragment.getActivity().getWindow().getDecorView();
        com.baidu.gamecenter.StartAppTest.layOut(shown);
        View cell = com.baidu.gamecenter.MainScreensTest.find(shown, "Tank Battle");
        // Climbs from the matched text toward the list until it meets a view with a click listener
        // or a direct child of the list; that view is then clicked itself, or else sent through
        // the list's item click at its adapter position.
        while (cell.getParent() != fragment.xListView && !cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        if (cell.hasOnClickListeners()) {
            cell.performClick();
        } else {
            fragment.xListView.performItemClick(cell, fragment.xListView.getPositionForView(cell), 0);
        }
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Either detail activity is accepted, since the row may open the content page or the game
        // detail page.
        assertTrue(detail.getComponent().getClassName().endsWith("AppContentActivity")
                || detail.getComponent().getClassName().endsWith("ActivityGameDetail"));
    }

    @Test
    public void serverDownShowsRetryThatLoads() throws Exception {
        String base = server.baseUrl();
        // The port is the digits after the last colon of the base URL, so a base ending in ":8123"
        // gives 8123; restarting there keeps the URL stored in the fragment valid.
        int port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
        // Stopping the server before the page opens makes the first load fail.
        server.stop();
        MoreAppXListTabFragment fragment = openList(base + "/gcsrv?native_api=1&action=rank&listtype=top");
        waitFor(fragment, LoadState.FAILED);
        assertEquals(0, fragment.adapter.getCount());

        server = StoreServer.start(port);
        ((ViewGroup) fragment.multiColListView.getLoadingView()).getChildAt(1).performClick();
        waitFor(fragment, LoadState.IDLE);
        assertEquals(6, fragment.adapter.getCount());
    }
}
