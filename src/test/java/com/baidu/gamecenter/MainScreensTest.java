/*
 * Drives the app's first screens under Robolectric with StartAppTest's application and its local
 * StoreServer: the launcher with or without a splash, the tab host and its embedded activities,
 * category and topic lists, the home header, the menu panel and the management tab. Server data
 * loads asynchronously, so most tests wait through StartAppTest.waitForText or loop over
 * main-looper idles before asserting. Started activities are popped one at a time from the
 * application's shadow through nextStarted. Several tests first empty that queue so the next
 * intent read belongs to their tap. The server lives for the whole class and is stopped once in
 * stopServer.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.data.CategoryInfo;
import com.baidu.gamecenter.discussArea.ActivityMyGifts;
import com.baidu.gamecenter.discussArea.TagActivity;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.share.files.ActivityShareFileHome;
import com.baidu.gamecenter.ui.GameDetailPopup;
import com.baidu.gamecenter.ui.LoginActivity;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start's screens against the server stand-in: the launcher with and without a splash, the
 * main tabs, a category's sub-list, the management tab's entries and the menu panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartAppTest.StartedGameCenter.class)
public class MainScreensTest {

    @AfterClass
    public static void stopServer() {
        // The server belongs to the application StartAppTest configures, so its teardown is reused
        // here.
        StartAppTest.stopServer();
    }

    /**
     * Pops the oldest intent the application's shadow recorded, or null once none is left; loops
     * over it discard intents from earlier steps.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launcherWithoutSplashForwardsAtOnceKeepingTheExtras() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "shortcut");
        // setup runs create through resume, so without a splash the forward has already happened
        // when it returns.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent next = nextStarted();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shortcut", next.getStringExtra("from"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void configuredSplashShowsItsImageThenForwards() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        // The splash window runs from one day back (now minus 86400000 ms) to two days ahead, so
        // today is inside it at any hour; commit writes synchronously before the launcher reads
        // these values.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.PREF_NAME, 0).edit()
                .putInt("splash_type", 1).putInt("splash_duration", 3000)
                .putString("splash_start_date", day.format(new Date(now - 86400000L)))
                .putString("splash_end_date", day.format(new Date(now + 2 * 86400000L)))
                .putString("splash_image_name", "spring.png").commit();
        // The image is stored in the files directory under the name AppUtils.md5Of gives for the
        // configured image name, so the file is written under that name.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), AppUtils.md5Of("spring.png"));
        FileOutputStream out = new FileOutputStream(image);
        // A 4 by 4 PNG is enough for the splash ImageView to get a drawable.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent()).setup().get();
        // Nothing is started yet: the splash holds the forward for its configured duration.
        assertNull(nextStarted());
        assertNotNull(((ImageView) launcher.findViewById(R.id.splash)).getDrawable());
        // Advancing the main looper clock by the 3000 ms set in splash_duration releases the
        // forward.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newsIntentSelectsItsTabAndEachTabShowsItsActivity() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent("com.baidu.gamecenter.action.GOTO_NEWS")).setup().get();
        // The GOTO_NEWS action selects tab index 1, whose embedded activity is TagActivity.
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertTrue(main.getCurrentActivity() instanceof TagActivity);

        main.getTabHost().setCurrentTab(4);
        assertTrue(main.getCurrentActivity() instanceof ManagementActivity);
        main.getTabHost().setCurrentTab(2);
        // Tab 2 is recognised by the tab_activity_type extra on its activity's intent, with -1
        // meaning the extra is missing.
        assertEquals(2, main.getCurrentActivity().getIntent().getIntExtra("tab_activity_type", -1));

        // onNewIntent on the running activity switches back to tab 0 without rebuilding the
        // screen.
        main.onNewIntent(new Intent("com.baidu.gamecenter.action.GOTO_RECOMMEND"));
        assertEquals(0, main.getTabHost().getCurrentTab());
        assertTrue(main.getCurrentActivity() instanceof MainActivity);
    }

    /** On a tablet the main screen turns with the device and tells its open screen. */
    @Test
    @Config(qualifiers = "large")
    public void aRotationKeepsTheMainScreenAndReachesTheOpenScreen() {
        // The controller is kept so a configuration change can be delivered to the same activity
        // later.
        ActivityController<MainTabActivity> controller =
                Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        MainTabActivity main = controller.get();
        BaseActivity open = (BaseActivity) main.getCurrentActivity();

        // The plus sign adds landscape to the current large qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The same instance means the main screen handled the change itself rather than being
        // recreated.
        assertSame(main, controller.get());
        // The embedded screen captured before the rotation must have received the new orientation.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, open.orientation);
    }

    @Test
    public void gamesTabShowsTheCategoriesWhoseTapOpensTheSubListAndTopicsTabItsTopics() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        View root = main.getWindow().getDecorView();
        main.getTabHost().setCurrentTab(2);
        assertTrue(StartAppTest.waitForText(root, "Categories", 20000));
        ((MainActivity) main.getCurrentActivity()).viewPager.setCurrentItem(2);
        assertTrue(StartAppTest.waitForText(root, "Racing", 20000));
        while (nextStarted() != null) {
            // what the start opened before the tap
        }
        // the games tab's own window: the home tab's header may show a racing game too
        View category = find(main.getCurrentActivity().getWindow().getDecorView(), "Racing");
        // Climbs from the label to the nearest ancestor with a click listener, since the listener
        // sits on the row rather than on the text.
        while (!category.hasOnClickListeners()) {
            category = (View) category.getParent();
        }
        category.performClick();
        Intent sub = nextStarted();
        assertEquals(ActivityCategorySub.class.getName(), sub.getComponent().getClassName());
        // The category travels as a Serializable extra; its name must match the tapped row.
        assertEquals("Racing", ((CategoryInfo) sub.getSerializableExtra("BUNDLE_KEY_CATEGORY_INFO")).getCateName());

        main.getTabHost().setCurrentTab(3);
        assertTrue(StartAppTest.waitForText(root, "Weekend picks", 20000));
    }

    @Test
    public void aCategoryListsItsOwnGames() throws Exception {
        // Category 11 with a single sort type; the server's list for it must hold Tank Battle and
        // not Farm Valley.
        CategoryInfo action = CategoryInfo.parseFromJson(new JSONObject(
                "{\"cateid\":11,\"catename\":\"Action\",\"sorttypes\":[{\"sorttype\":\"hot\",\"title\":\"Hot\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategorySub.class)
                .putExtra("BUNDLE_KEY_CATEGORY_INFO", action);
        Activity sub = Robolectric.buildActivity(ActivityCategorySub.class, intent).setup().get();
        View root = sub.getWindow().getDecorView();
        assertTrue(StartAppTest.waitForText(root, "Tank Battle", 20000));
        // Checked after the wait, so the list has loaded and Farm Valley is absent because of
        // filtering, not because loading is unfinished.
        assertFalse(StartAppTest.contains(root, "Farm Valley"));
    }

    @Test
    public void menuPanelOpensSettingsAndExitClosesTheScreens() {
        // An empty JSON category is enough here because only the menu is used.
        CategoryInfo action = CategoryInfo.parseFromJson(new JSONObject());
        Activity screen = Robolectric.buildActivity(ActivityCategorySub.class, new Intent().putExtra(
                "BUNDLE_KEY_CATEGORY_INFO", action)).setup().get();
        View settings = openMenuAndFind(screen, RuntimeEnvironment.getApplication().getString(R.string.menu_settings));
        settings.performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        View exit = openMenuAndFind(screen, RuntimeEnvironment.getApplication().getString(R.string.quit));
        exit.performClick();
        assertTrue(screen.isFinishing());
    }

    private static View openMenuAndFind(Activity screen, String title) {
        // The menu key is delivered on key up; idling lets the panel attach its window before the
        // search.
        screen.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The panel is its own window, so each root view the shadow window manager holds is laid
        // out with StartAppTest.layOut and searched, and the first match wins.
        for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(screen.getWindowManager())).getViews()) {
            StartAppTest.layOut(window);
            View item = find(window, title);
            if (item != null) {
                return item;
            }
        }
        // Reached only when no window holds an item with that exact title.
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search in child index order that returns the first TextView whose text equals
     * the given string, or null when none matches.
     */
    public static View find(View view, String text) {
        // contentEquals compares characters, so styled text such as a Spanned matches a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home's "Rising", the games' "New" and the topics' "Top rated", and a topic, list their games with readable sizes. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void subTabsAndATopicDrawTheirGamesWithReadableSizes() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        View root = main.getWindow().getDecorView();
        // Tabs 0, 2 and 3 are the home, games and topics tabs, each a MainActivity with its own
        // sub-tabs.
        for (int tab : new int[] {0, 2, 3}) {
            main.getTabHost().setCurrentTab(tab);
            MainActivity screen = (MainActivity) main.getCurrentActivity();
            // Up to 400 rounds of 50 ms, about 20 seconds, until the pager adapter exists and
            // holds at least two fragments, since index 1 is read from fragmentRefs next.
            for (int i = 0; i < 400 && (screen.pagerAdapter == null || screen.pagerAdapter.fragmentRefs.size() < 2); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                StartAppTest.layOut(root);
                Thread.sleep(50);
            }
            ((ViewGroup) screen.tabIndicator.getChildAt(0)).getChildAt(1).performClick();
            // fragmentRefs holds weak references, so the page's fragment must still be reachable
            // for get to return it.
            View page = ((Fragment) ((WeakReference) screen.pagerAdapter.fragmentRefs.get(1)).get()).getView();
            // Up to 200 rounds of 100 ms for a size with an MB unit to appear on that page.
            for (int i = 0; i < 200 && !StartAppTest.contains(page, " MB"); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                StartAppTest.layOut(root);
                Thread.sleep(100);
            }
            assertTrue("tab " + tab, StartAppTest.contains(page, " MB"));
            // The digit run 3456789 must not show as text; together with the MB check, this
            // requires the formatted size.
            assertFalse(StartAppTest.contains(page, "3456789"));
            // Tasks due within the next second run before the screenshot, so the native-mode
            // capture shows the settled page.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StartAppTest.writePng(root, new File("target/subtab" + tab + ".png"));
        }

        ((ViewGroup) ((MainActivity) main.getCurrentActivity()).tabIndicator.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(StartAppTest.waitForText(root, "Weekend picks", 20000));
        while (nextStarted() != null) {
            // what the start opened before the tap
        }
        View topic = find(root, "Weekend picks");
        // Stops at a view with its own listener or at a direct child of an AdapterView, because
        // list rows receive clicks through the AdapterView's item click, not their own listener.
        while (!topic.hasOnClickListeners() && !(topic.getParent() instanceof android.widget.AdapterView)) {
            topic = (View) topic.getParent();
        }
        if (topic.hasOnClickListeners()) {
            topic.performClick();
        } else {
            android.widget.AdapterView list = (android.widget.AdapterView) topic.getParent();
            list.performItemClick(topic, list.getPositionForView(topic), 0);
        }
        // The intent the topic tap started is used to build the topic screen as a
        // ViewPagerTabActivity.
        Activity page = Robolectric.buildActivity(ViewPagerTabActivity.class, nextStarted()).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        assertTrue(StartAppTest.waitForText(pageRoot, "Farm Valley", 20000));
        assertTrue(StartAppTest.waitForText(pageRoot, " MB", 20000));
        StartAppTest.writePng(pageRoot, new File("target/topic.png"));
        // one game a line: a name has more than half the phone's width
        assertTrue(((View) find(pageRoot, "Farm Valley").getParent()).getWidth() > 240);
    }

    /** The home tab's header shows a focus game, and a tap on it opens the game's quick sheet. */
    @Test
    public void homeHeaderShowsAFocusGameWhoseTapOpensItsSheet() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(StartAppTest.waitForText(root, "Recommended", 20000));
        View header = main.getCurrentActivity().findViewById(R.id.flipper);
        assertTrue(StartAppTest.waitForText(header, "downloads", 20000));
        // The popup is held in a static field, so it must be empty before the tap for the later
        // check to prove this tap opened it.
        assertNull(GameDetailPopup.instance);

        StartAppTest.tap(root, header);
        assertTrue(GameDetailPopup.instance.isShowing());
        // Dismissed so the shown popup does not outlive this test.
        GameDetailPopup.instance.dismiss();
    }

    /** The home tab's swipe tip waits for the user's first tab tap, and shows once. */
    @Test
    public void homeTabTipShowsOnceOnTheFirstTabTap() throws Exception {
        // The static flag may have been left true by an earlier test in this class, which would
        // skip the guide's setup; resetting it makes the tip appear as on a first start.
        java.lang.reflect.Field initialized = com.baidu.gamecenter.guide.GuideManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        assertTrue(StartAppTest.waitForText(main.getWindow().getDecorView(), "Rising", 20000));
        ViewGroup tabs = (ViewGroup) ((MainActivity) main.getCurrentActivity()).tabIndicator.getChildAt(0);
        // Baseline count, since other toasts may already have been shown during setup.
        int shown = ShadowToast.shownToastCount();

        tabs.getChildAt(1).performClick();
        // The first sub-tab tap shows exactly one toast; tapping back adds none, so the tip
        // appears once.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        tabs.getChildAt(0).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void managementTabsEntriesOpenTheirScreensAndASignInShowsOnReturn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MyAppTestSupport.signOwnPackage(context);
        // The launcher is started with the package's real launch intent, and the main screen is
        // built from the intent the launcher then starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup();
        main.get().getTabHost().setCurrentTab(4);
        View tab = main.get().getCurrentActivity().getWindow().getDecorView();
        StartAppTest.writePng(main.get().getWindow().getDecorView(), new File("target/management-tab.png"));
        while (nextStarted() != null) {
            // what the start opened
        }

        // Parallel arrays: the i-th entry id must be visible and must open the i-th activity
        // class.
        int[] entries = {R.id.manage_mygames, R.id.manage_favirote, R.id.manage_game_present, R.id.manage_entertainment};
        Class<?>[] screens = {MyGamesActivity.class, MyFavoriteActivity.class, ActivityMyGifts.class, ActivityShareFileHome.class};
        for (int i = 0; i < entries.length; i++) {
            // isShown also requires every ancestor to be visible, not just the entry itself.
            assertTrue(tab.findViewById(entries[i]).isShown());
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        // settings -> sign in over the main tabs, then back to the management tab
        tab.findViewById(R.id.settings_view).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                nextStarted()).setup().get();
        // The main screen is paused and stopped as if covered by settings, so restart and resume
        // below follow the return path that should refresh the sign-in text.
        main.pause().stop();
        settings.findViewById(R.id.settings_login_button).performClick();
        ViewGroup form = (ViewGroup) Robolectric.buildActivity(LoginActivity.class,
                nextStarted()).setup().get().findViewById(R.id.sapi_webview);
        ((EditText) form.getChildAt(0)).setText("player4");
        ((EditText) form.getChildAt(1)).setText("secret");
        // The form's first two children are the text fields, and its third child submits.
        form.getChildAt(2).performClick();
        main.restart().resume();

        String signedIn = context.getString(R.string.login_status_template, "player4");
        // Waits up to five seconds for the management tab to show the formatted signed-in text.
        assertTrue(StartAppTest.waitForText(tab, signedIn, 5000));
    }
}
