package com.baidu.gamecenter.desktopshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.gamecenter.MainScreensTest;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StartAppTest;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.downloads.DownloadJobsSupport;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import storeserver.StoreServer;

/**
 * The folder screen: installed games in the grid; Next under the scratch area brings a new card;
 * six scratches a day, the seventh is refused; a tapped clean-memory card frees memory and shows
 * how much; a revealed game card shows the game's icon and its Download button starts the download.
 * The clean-memory card pulses its footer with an animator that runs until the footer is tapped;
 * shown in a window here, each of its frames asks for a vsync and Robolectric advances the clock
 * for it, so the looper never drains. These tests mark that card as scratched today (as the app
 * records it), so it is not drawn; each screen is destroyed as the activity ends, which detaches
 * the scratch view and quits its worker thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrapeCardViewTest {
    private Application app;
    private ActivityController<DesktopShortcutActivity> folder;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        MyAppTestSupport.signOwnPackage(app);
        MyAppTestSupport.install(app, "com.example.puzzle", 3);
        ((AppItem) AppManager.getInstance(app).getInstalledItems().get("com.example.puzzle@3")).setAppType("game");
        // five recommended gifts are enough for the card to be shown
        for (int i = 0; i < 5; i++) {
            GiftInfo gift = new GiftInfo();
            gift.setGiftId(700 + i);
            AppInfo game = new AppInfo();
            game.setPackageName("com.example.gift" + i);
            gift.setAppInfo(game);
            RubbleAppManager.getInstance(app).getGifts().add(gift);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (folder != null) {
            folder.pause().stop().destroy();
        }
        MyAppTestSupport.reset();
        ReflectionHelpers.setStaticField(RubbleAppManager.class, "instance", null);
    }

    private ScrapeCardView openFolderAfterScratches(int scratchesToday) {
        app.getSharedPreferences("scrape_card_info", Context.MODE_PRIVATE).edit()
                .putInt("today_total_scrape_times", scratchesToday)
                .putString("today_scrape_type_and_id_sets", "3:-1")
                .putLong("last_scrape_time", System.currentTimeMillis()).commit();
        folder = Robolectric.buildActivity(DesktopShortcutActivity.class).setup();
        return folder.get().pageView;
    }

    private static boolean scratchable(View page) {
        return (Boolean) ReflectionHelpers.getField(page.findViewById(R.id.the_rubble), "touchEnabled");
    }

    @Test
    public void theInstalledGameIsOnTheFirstPage() {
        GridView page = (GridView) openFolderAfterScratches(0).cardPager.getChildAt(0);
        assertEquals(1, page.getAdapter().getCount());
        assertEquals("com.example.puzzle", ((AppItem) page.getAdapter().getItem(0)).getPackageName());
        assertEquals("com.example.puzzle@3", page.getChildAt(0).getTag(R.id.app_item_tag));

        // a tap opens the game
        ComponentName game = new ComponentName("com.example.puzzle", "com.example.puzzle.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        page.getChildAt(0).performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void nextBringsANewCardEachTap() {
        ScrapeCardView page = openFolderAfterScratches(0);
        ViewGroup card = (ViewGroup) page.findViewById(R.id.card_container);
        for (int i = 0; i < 2; i++) {
            View shown = card.getChildAt(0);
            StartAppTest.tap(page.getRootView(), page.findViewById(R.id.rubble_change_icon));
            assertNotSame(shown, card.getChildAt(0));
        }
    }

    @Test
    public void tappingTheCleanMemoryCardFreesMemoryAndSaysHowMuch() throws Exception {
        // not shown in a window (its footer pulses until tapped); the card is the clean-memory one
        folder = Robolectric.buildActivity(DesktopShortcutActivity.class).create();
        ScrapeCardView page = folder.get().pageView;
        page.showCard(new PlaceholderTag(page));

        page.footerText.performClick();
        for (int i = 0; i < 100 && page.footerText.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        assertEquals(View.VISIBLE, page.footerText.getVisibility());
        assertTrue(page.footerText.getText().toString(), page.footerText.getText().toString().startsWith(
                app.getString(R.string.mem_gc_result, "").trim()));
        // the footer's slide back in ends; the activity was never shown, so its view is not detached
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.rubbleView.workerThread.quit();
        folder = null;
    }

    @Test
    public void theSixthScratchOfTheDayIsAllowed() {
        View page = openFolderAfterScratches(5);

        assertTrue(scratchable(page));
        assertEquals(View.GONE, page.findViewById(R.id.left_count).getVisibility());
    }

    @Test
    public void theSeventhScratchOfTheDayIsRefused() {
        View page = openFolderAfterScratches(6);

        assertFalse(scratchable(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.left_count).getVisibility());
    }

    @Test
    public void aRevealedGameShowsItsIconAndItsDownloadButtonStartsTheDownload() throws Exception {
        StoreServer server = DownloadJobsSupport.startServer();
        try {
            RubbleAppManager.getInstance(app).refresh();
            for (int i = 0; i < 500 && RubbleAppManager.getInstance(app).getApps().isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ScrapeCardView page = openFolderAfterScratches(0);
            RubbleAppInfo game = (RubbleAppInfo) page.recommendedApps.get(0);
            page.showCard(game);
            // the scratch is done: the rubble goes and the card shows
            new ShortcutCallbackImpl(page).refresh();
            // its post runs now, before the tap: the icon may already show from an earlier test's cache
            shadowOf(Looper.getMainLooper()).idle();
            ImageView icon = (ImageView) page.findViewById(R.id.app_icon);
            for (int i = 0; i < 200 && icon.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the game's icon shows", icon.getDrawable() != null);

            View root = page.getRootView();
            StartAppTest.tap(root, MainScreensTest.find(root, app.getString(R.string.download)));
            String key = AppUtils.makeAppKey(game.getPackageName(), Integer.parseInt(game.getVersionCode()));
            for (int i = 0; i < 50 && !AppManager.getInstance(app).getDownloadingItems().containsKey(key); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            assertTrue(AppManager.getInstance(app).getDownloadingItems().containsKey(key));
        } finally {
            DownloadJobsSupport.stop(server);
        }
    }
}
