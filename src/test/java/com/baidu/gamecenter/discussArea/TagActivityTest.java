/*
 * Drives TagActivity from an intent whose "tabinfo" extra is a News TabInfo holding the sub tabs;
 * each sub tab becomes one page with its own page type and a data URL on the StoreServer's
 * discusstag action. A fresh server is started before each test, and after it the server is
 * stopped and shared app and download state is reset. The tests cover switching pages by page type
 * and through the category panel, list loading, refresh and read colouring, gift ordering,
 * claiming and copying, and the all and new-server pages. A last test runs the whole news tab from
 * MainTabActivity and writes screenshots to target.
 */
package com.baidu.gamecenter.discussArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.MainScreensTest;
import com.baidu.gamecenter.MainTabActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.ui.CustomDialog;

import com.baidu.gamecenter.data.TabInfo;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.ConfigStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/**
 * The news tab shows one page per server-defined sub tab and switches pages by page type, through
 * selectTab and through the ACTION_TAG_CHANGE broadcast; its pages load their lists from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagActivityTest {
    /**
     * Set by startServer before each test; its base URL is built into every page URL.
     */
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = GiftTestSupport.start();
    }

    @After
    public void stopServer() throws Exception {
        // The order matters: the server goes first, then the app-manager state, then the server
        // that StartAppTest may have started.
        GiftTestSupport.stop(server);
        MyAppTestSupport.reset();
        StartAppTest.stopServer();
    }

    /**
     * Pages keep the given order, so pager position i shows pages[i]; with no pages the news tab
     * has an empty sub tab list.
     */
    private TagActivity start(TabInfo... pages) {
        ArrayList<TabInfo> subTabs = new ArrayList<TabInfo>();
        for (TabInfo page : pages) {
            subTabs.add(page);
        }
        // The News tab itself carries page type 1 and the bare URL; only its sub tabs become
        // pages.
        TabInfo news = tab("News", 1, base());
        news.setSubTabs(subTabs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagActivity.class);
        intent.putExtra("tabinfo", news);
        // setup() brings the activity to resumed before it is returned.
        return Robolectric.buildActivity(TagActivity.class, intent).setup().get();
    }

    private String base() {
        // Sub tab URLs append "&type=..." to this to pick what the server lists.
        return server.baseUrl() + "/gcsrv?native_api=1&action=discusstag";
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return GiftTestSupport.waitFor(condition);
    }

    /**
     * Only name, page type and data URL are set; everything else stays at TabInfo's defaults.
     */
    private static TabInfo tab(String name, int pageType, String url) {
        TabInfo tab = new TabInfo();
        tab.setName(name);
        tab.setPageType(pageType);
        tab.setDataUrl(url);
        return tab;
    }

    /**
     * Pages are chosen by page type, not by index. The broadcast with type 9 moves the pager to
     * index 1 (Gifts), and selectTab(2) moves it back to index 0 (Strategies).
     */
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

        // Two sub tabs give two pages; the News tab itself adds none.
        assertEquals(2, activity.pagerAdapter.getCount());

        // The extra's key is the same string as the action, and its value is a page type.
        activity.sendBroadcast(new Intent("com.baidu.gamecenter.action.ACTION_TAG_CHANGE")
                .putExtra("ACTION_TAG_CHANGE", 9));
        // The broadcast is only delivered when the main looper runs, so the current item is read
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // The argument 2 is the Strategies page type; it is not a position.
        activity.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void categoryPanelListsThePagesAndSwitchesToOne() {
        TagActivity activity = start(tab("Strategies", 2, base() + "&type=strategy"), tab("Gifts", 9, base() + "&type=gift"));
        View panel = activity.findViewById(R.id.tag_category_panel);
        // The panel only becomes visible after the category button is clicked.
        activity.findViewById(R.id.tag_category_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = (GridView) activity.findViewById(R.id.tag_category_grid);
        // The grid has one cell per page.
        assertEquals(2, grid.getAdapter().getCount());

        // The cell at position 1 is built and clicked directly. This switches the pager to index 1
        // and hides the panel again.
        grid.getAdapter().getView(1, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void listPageLoadsRefreshesAndGreysReadItems() throws Exception {
        TagActivity activity = start(tab("All news", 2, base() + "&type=all"));
        final TagListFragment page = (TagListFragment) activity.pagerAdapter.fragments[0];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both checks: ten items from the first load, and no load still in
                // flight.
                return page.items.size() == 10 && !page.loading;
            }
        }));
        // After the refresh ends, the count is still 10, so a refresh replaces the first page
        // instead of appending to it.
        page.onRefresh();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.loading;
            }
        }));
        assertEquals(10, page.items.size());

        // The row is taken from a new adapter built by createAdapter, not from the one on screen.
        TagListAdapter adapter = (TagListAdapter) page.createAdapter();
        View row = adapter.getView(0, null, null);
        int unread = ((TextView) row.findViewById(R.id.title)).getCurrentTextColor();
        // The click starts the detail activity and marks the item read.
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscussItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The same row is passed back as convertView, so the colour read comes from rebinding
        // after the click; it must differ from the unread colour and equal help_tip.
        int read = ((TextView) adapter.getView(0, row, null).findViewById(R.id.title)).getCurrentTextColor();
        assertFalse(unread == read);
        assertEquals(activity.getResources().getColor(R.color.help_tip), read);
    }

    @Test
    public void giftPageListsGiftsOfInstalledGamesFirst() throws Exception {
        // The package is installed at version 21, and its installed item is then typed "game" so
        // the gift page counts it as an installed game.
        MyAppTestSupport.install(RuntimeEnvironment.getApplication(), "com.example.tankbattle", 21);
        for (Object item : AppManager.getInstance(RuntimeEnvironment.getApplication()).getInstalledItems().values()) {
            if (((AppItem) item).getPackageName().equals("com.example.tankbattle")) {
                ((AppItem) item).setAppType("game");
            }
        }
        TagActivity activity = start(tab("Gifts", 9, base() + "&type=gift"));
        final GiftListFragment page = (GiftListFragment) activity.pagerAdapter.fragments[0];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three items are the "my gifts" entry plus two gifts. giftLoader must also be set
                // before the order is read.
                return page.items.size() == 3 && page.giftLoader != null;
            }
        }));
        // After the "my gifts" entry: the tank game's gift (902), then the other (901).
        assertEquals(902, ((DiscussInfo) page.items.get(1)).getGift().getGiftId());
        assertEquals(901, ((DiscussInfo) page.items.get(2)).getGift().getGiftId());
    }

    @Test
    public void aGiftIsClaimedAndCopiedFromItsRowAndMyGiftsOpensFromTheList() throws Exception {
        // The login happens before the activity starts, so the page loads with it in place.
        GiftTestSupport.login("u1");
        TagActivity activity = start(tab("Gifts", 9, base() + "&type=gift"));
        View root = activity.getWindow().getDecorView();
        // Each waitForText allows up to 20000 ms.
        assertTrue(StartAppTest.waitForText(root, "Tank skin", 20000));
        // The "my gifts" entry is tapped and the started activity is read from the application's
        // shadow; it must be ActivityMyGifts.
        StartAppTest.tap(root, MainScreensTest.find(root, activity.getString(R.string.my_gifts_text)));
        assertEquals(ActivityMyGifts.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StartAppTest.waitForText(root, "Tank skin", 20000));
        View row = MainScreensTest.find(root, "Tank skin");
        // Walks up from the title text to the first ancestor that holds the claim button, which is
        // that gift's row. Only that row's button is then tapped.
        while (row.findViewById(R.id.btn_get_gift) == null) {
            row = (View) row.getParent();
        }
        StartAppTest.tap(root, MainScreensTest.find(row, activity.getString(R.string.grab_game_gift)));
        // The game is not installed: the user is offered to download it and claim.
        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The claim succeeded once the code text shows and GiftManager holds gift 902.
        assertTrue(StartAppTest.waitForText(root, "TB-0001", 20000));
        assertTrue(GiftManager.getInstance(activity).getGift(902) != null);

        // The row is found again by its code text, since the claimed row is looked up afresh
        // instead of reusing the earlier view.
        row = MainScreensTest.find(root, "TB-0001");
        while (row.findViewById(R.id.btn_get_gift) == null) {
            row = (View) row.getParent();
        }
        // The copy button puts exactly the shown code on the clipboard.
        StartAppTest.tap(root, MainScreensTest.find(row, activity.getString(R.string.gift_copy_code)));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TB-0001", clipboard.getText().toString());
    }

    @Test
    public void allAndNewServerPagesShowTheirRows() throws Exception {
        // Page types 0 and 7 give the "all" page at index 0 and the new-servers page at index 1.
        TagActivity activity = start(tab("All", 0, base() + "&type=all"), tab("New servers", 7, base() + "&type=server"));
        final TagAllFragment all = (TagAllFragment) activity.pagerAdapter.fragments[0];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.listRows.size() > 0;
            }
        }));
        // A page of ten articles, then the gift label and the expand row.
        assertEquals(12, all.listRows.size());

        // selectTab(7) moves to index 1, and that page starts loading once it is selected.
        activity.selectTab(7);
        final PublicTestFragment servers = (PublicTestFragment) activity.pagerAdapter.fragments[1];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs more than one row, so it passes only once data rows have been
                // added.
                return servers.listItems.size() > 1;
            }
        }));
        // Each server's date heads its row.
        assertEquals(4, servers.listItems.size());
    }

    /** From the start: each page of the news tab draws its rows; strategies page on and open their article. */
    @Test
    @Config(application = StartAppTest.StartedGameCenter.class, qualifiers = "w480dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsTabPagesDrawTheirRowsFromTheStart() throws Exception {
        // Runs under the started app, on a 480 by 800 dp screen with native graphics, so views
        // really lay out and the PNGs show the drawn pages.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent("com.baidu.gamecenter.action.GOTO_NEWS")).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(StartAppTest.waitForText(root, "Strategies", 20000));
        final TagActivity news = (TagActivity) main.getCurrentActivity();
        // The first child of the tab indicator holds the tab views; child i is the tab for page i.
        ViewGroup tabs = (ViewGroup) news.tabIndicator.getChildAt(0);
        assertTrue(StartAppTest.waitForText(root, "Dragon land: first ten levels", 20000));
        // One second of looper time lets delayed layout and image work finish before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartAppTest.writePng(root, new File("target/news-all.png"));

        // Tab 1 is Strategies, whose fragment sits at index 1 of the pager adapter.
        tabs.getChildAt(1).performClick();
        final TagListFragment strategies = (TagListFragment) news.pagerAdapter.fragments[1];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strategies.items.size() >= 10 && !strategies.loading;
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartAppTest.writePng(root, new File("target/news-strategies.png"));
        // one strategy a line: its title has more than half the phone's width
        assertTrue(((View) MainScreensTest.find(strategies.getView(), "Tank Battle tips").getParent()).getWidth() > 240);
        // Selecting the last row and laying out the root makes the list ask for its next page. The
        // wait then expects 11 items, the first ten plus one more.
        strategies.xListView.setSelection(strategies.xListView.getCount() - 1);
        StartAppTest.layOut(root);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strategies.items.size() == 11;
            }
        }));
        // The list goes back to the top so the first article's row is on screen again.
        strategies.xListView.setSelection(0);
        assertTrue(StartAppTest.waitForText(root, "Farm Valley: first harvest", 20000));
        View row = MainScreensTest.find(root, "Farm Valley: first harvest");
        // Walks up from the title to the first view with a click listener, which is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // Drains the activities the start opened, so the next one read is the one the tap starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        row.performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscussItemDetailActivity.class.getName(), article.getComponent().getClassName());

        // Tab 2 is the new-servers page: four list items, each server's date heading its row.
        tabs.getChildAt(2).performClick();
        final PublicTestFragment servers = (PublicTestFragment) news.pagerAdapter.fragments[2];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return servers.listItems.size() == 4;
            }
        }));
        assertTrue(StartAppTest.waitForText(root, "Server 12 opens", 20000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartAppTest.writePng(root, new File("target/news-servers.png"));

        // Tab 3 is the gifts page; the test only waits for its text and takes a screenshot.
        tabs.getChildAt(3).performClick();
        assertTrue(StartAppTest.waitForText(root, "Starter pack", 20000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartAppTest.writePng(root, new File("target/news-gifts.png"));
    }
}
