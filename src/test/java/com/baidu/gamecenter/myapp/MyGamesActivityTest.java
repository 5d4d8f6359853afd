/*
 * Drives MyGamesActivity against a StoreServer. The installed tab must list an installed game, the
 * update tab must show its newer store version, update all must start a download, and a row's open
 * action must launch the game. listShowing searches the view tree for a shown list holding an
 * AppItem for the package, and waitForList repeats that search while advancing the main looper's
 * clock. Both helpers are package-visible, and IgnoreUpdateGamesActivityTest uses waitForList.
 */
package com.baidu.gamecenter.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** My games: the type check runs first, then the installed tab lists the game and the update tab its update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyGamesActivityTest {
    private StoreServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = MyAppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.stopServer(server);
    }

    /**
     * Depth first, each view is checked before its children, and the first match wins; null means
     * no match. A header or footer wrapper is unwrapped once, so a list matches on the adapter it
     * wraps. A shown list whose adapter is of the wrong type is skipped, but its children are
     * still searched. isShown needs the view and all its ancestors visible, so a list on a hidden
     * page is not taken.
     */
    static AdapterView<?> listShowing(View root, String pkg, Class<?> type) {
        if (root instanceof AdapterView && root.isShown()) {
            ListAdapter adapter = (ListAdapter) ((AdapterView<?>) root).getAdapter();
            if (adapter instanceof android.widget.WrapperListAdapter) {
                adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
            }
            if (!type.isInstance(adapter)) {
                adapter = null;
            }
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof AppItem && pkg.equals(((AppItem) item).getPackageName())) {
                    return (AdapterView<?>) root;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterView<?> found = listShowing(((ViewGroup) root).getChildAt(i), pkg, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Tries at most 100 rounds, each advancing the looper clock 100 ms and sleeping 50 ms of real
     * time: about ten simulated seconds and five real ones before it returns null. idleFor also
     * runs delayed tasks as they come due.
     */
    static AdapterView<?> waitForList(View root, String pkg, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // the update tab builds its list 500 ms after it is created
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            AdapterView<?> found = listShowing(root, pkg, type);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void installedGameIsListedAndItsUpdateShownOnTheUpdateTab() throws Exception {
        // the store holds com.example.tankbattle at version 21
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        // setup creates, starts, resumes and shows the activity; the installed list may appear
        // only later, so waitForList polls for it.
        MyGamesActivity activity = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        assertNotNull("installed tab lists the game once typed", waitForList(root, "com.example.tankbattle",
                com.baidu.gamecenter.myapp.local.MyGamesAdapter.class));

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.app_manager_viewpager)).setCurrentItem(1);
        // After the switch to page 1, the pull list is waited on for up to 20 rounds of 100 ms
        // until it has an adapter, before a refresh is triggered on it.
        com.baidu.gamecenter.ui.xlistview.XListView pull =
                (com.baidu.gamecenter.ui.xlistview.XListView) activity.findViewById(R.id.pulldownlistview);
        for (int i = 0; i < 20 && pull.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        pull.showRefreshing(); // pull to refresh: the update check runs
        AdapterView<?> updates = waitForList(root, "com.example.tankbattle", UpdatableAppsAdapter.class);
        assertNotNull(updates);
        AppItem update = null;
        // Takes the last AppItem the adapter holds and skips any item that is not an AppItem.
        for (int i = 0; i < updates.getAdapter().getCount(); i++) {
            if (updates.getAdapter().getItem(i) instanceof AppItem) {
                update = (AppItem) updates.getAdapter().getItem(i);
            }
        }
        // 21 is the store's version of the game, newer than the installed 3.
        assertEquals(21, update.newVersionCode);

        // update all, confirmed, starts the update's download
        activity.findViewById(R.id.updateall_info_btn).performClick();
        // The update-all click opens a confirmation dialog, and the download starts only after its
        // positive button is clicked.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The downloading item is keyed by the installed version, com.example.tankbattle@3.
        assertTrue(AppManager.getInstance(context).getDownloadingItems().containsKey("com.example.tankbattle@3"));
        // the list lays out its rows again with the update now downloading
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // No assertion follows: this step passes if laying out the rows, with the update now
        // downloading, does not throw.
        com.baidu.gamecenter.StartAppTest.layOut(root);
    }

    @Test
    public void aGameRowsOpenActionLaunchesTheGame() throws Exception {
        MyAppTestSupport.install(context, "com.example.tankbattle", 3);
        // Registers a launcher activity for the package, so a launch intent for
        // com.example.tankbattle resolves to com.example.tankbattle.Main.
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.example.tankbattle";
        launcher.activityInfo.name = "com.example.tankbattle.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.tankbattle"), launcher);
        MyGamesActivity activity = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
        AdapterView<?> list = waitForList(activity.getWindow().getDecorView(), "com.example.tankbattle",
                com.baidu.gamecenter.myapp.local.MyGamesAdapter.class);

        // Row 0 is taken as the game's row, since the test installs only this one game.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.local_game_item_progress).performClick();

        // getNextStartedActivity returns the intent that the click started; its component must
        // name the launcher activity registered above.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.tankbattle.Main", launch.getComponent().getClassName());
    }
}
