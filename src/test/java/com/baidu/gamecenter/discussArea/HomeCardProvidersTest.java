/*
 * Builds HomeCardAdapter from the home data that the app's own parsers read from a local
 * StoreServer, and inspects the rows it draws. The first test fills a hot section, a recommend
 * list and one post, draws the rows of types 2, 3, 6 and 9, and gathers every TextView text to
 * find each game and the recommend name. The other two tests pass an earlier row back as
 * convertView. A header from an empty section must show the next section's title, and a card row
 * must take the card count of the list it is rebound to.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.CategoryGroup;
import com.baidu.gamecenter.data.HomePageRecInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.ui.HomeCardAdapter;
import com.baidu.gamecenter.util.ImageLoadManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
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
 * The home tab's card rows (GameRowAltView, GameRowView, CardRowAdapter, GuessLikeItemView) as
 * ui.HomeCardAdapter draws them, from the home data of the server stand-in parsed by the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeCardProvidersTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start();
        // the app manager that the card rows bind to reads the app's own signature
        MyAppTestSupport.signOwnPackage(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the home action over plain HTTP and returns its "result" object; the stream is closed
     * in finally even when parsing throws.
     */
    private JSONObject home() throws Exception {
        InputStream in = new URL(server.baseUrl() + "/gcsrv?native_api=1&action=home").openStream();
        try {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
        } finally {
            in.close();
        }
    }

    /**
     * Walks the view tree depth first and adds the text of every TextView to the set; a view that
     * is neither text nor group adds nothing.
     */
    private static void texts(View view, Set<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void everyCardRowShowsItsGames() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject result = home();
        CategoryGroup hot = CategoryGroup.parse(activity, result.getJSONObject("hot_category"), false);
        hot.displayStyle = 1;
        ArrayList recommend = new ArrayList();
        recommend.add(HomePageRecInfo.parse(result.getJSONObject("recommend")));
        List apps = hot.getItems();
        // Twelve cards: a first row, then full rows below it.
        apps.addAll(new ArrayList(apps));
        // A single post is built from the first game of the section.
        RecommendAppInfo[] posts = new RecommendAppInfo[] {new RecommendAppInfo((AppInfo) apps.get(0))};

        HomeCardAdapter adapter = new HomeCardAdapter(activity, new ImageLoadManager(activity));
        adapter.addSection(hot);
        adapter.addList(recommend);
        adapter.addPosts(posts);

        Set<Integer> drawn = new HashSet<Integer>();
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            int type = adapter.getItemViewType(i);
            // Only rows of types 2, 3, 6 and 9 are drawn; other positions are skipped.
            if (type == 2 || type == 3 || type == 6 || type == 9) {
                View row = adapter.getView(i, null, null);
                assertNotNull("row type " + type, row);
                texts(row, shown);
                drawn.add(type);
            }
        }
        // All four types must have been drawn; the message shows the set that actually was.
        assertTrue(drawn.toString(), drawn.contains(2) && drawn.contains(3) && drawn.contains(6) && drawn.contains(9));
        // Every game's short name must be found in some drawn row, duplicates included.
        for (Object app : apps) {
            assertTrue(((AppInfo) app).getSname(), shown.contains(((AppInfo) app).getSname()));
        }
        assertTrue(shown.contains(result.getJSONObject("recommend").getString("name")));
    }

    @Test
    public void aHeaderRecycledFromAnEmptySectionShowsItsTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject result = home();
        CategoryGroup empty = CategoryGroup.parse(activity, result.getJSONObject("hot_category"), false);
        // Clearing the first parse leaves an empty section ahead of a full one built from the same
        // JSON.
        empty.getItems().clear();
        CategoryGroup hot = CategoryGroup.parse(activity, result.getJSONObject("hot_category"), false);
        HomeCardAdapter adapter = new HomeCardAdapter(activity, new ImageLoadManager(activity));
        adapter.addSection(empty);
        adapter.addSection(hot);

        // The scan starts at 1 because position 0 is the empty section's own header; it stops at
        // the next row of type 1.
        int second = 1;
        while (adapter.getItemViewType(second) != 1) {
            second++;
        }
        // the list hands the empty section's blank header to the next header row of the same type
        View header = adapter.getView(second, adapter.getView(0, null, null), null);
        Set<String> shown = new HashSet<String>();
        texts(header, shown);
        // The reused view must show the hot section's title, not text left over from the empty
        // one.
        assertTrue(shown.toString(), shown.contains(hot.getTitle()));
    }

    @Test
    public void aRecycledCardRowTakesTheCardCountOfItsNewList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageRecInfo card = HomePageRecInfo.parse(home().getJSONObject("recommend"));
        // Both lists hold the same card, one with two and one with one, so their rows can share
        // one view.
        ArrayList two = new ArrayList();
        two.add(card);
        two.add(card);
        ArrayList one = new ArrayList();
        one.add(card);
        HomeCardAdapter adapter = new HomeCardAdapter(activity, new ImageLoadManager(activity));
        adapter.addList(two);
        adapter.addList(one);

        View row = adapter.getView(0, null, null);
        // The row has one child per card: 2 for the first list, 1 after rebinding to the second,
        // and 2 again when bound back.
        assertEquals(2, ((ViewGroup) row).getChildCount());
        // assertSame shows that the adapter rebinds the convertView it is given instead of
        // inflating a new row.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals(1, ((ViewGroup) row).getChildCount());
        assertSame(row, adapter.getView(0, row, null));
        assertEquals(2, ((ViewGroup) row).getChildCount());
    }
}
