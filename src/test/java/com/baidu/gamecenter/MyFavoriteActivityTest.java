/*
 * Robolectric tests of the favourites screen, run against a local store server that each test
 * starts and stops. Each test saves its favourites through the shared AppManager before building
 * the activity, so the adapter has them once setup ends. The tests then drive the store sync, a
 * delete followed by a refresh, or a tap on a row's action button. They check both the adapter and
 * the favourites table, and wait for asynchronous work by idling the main looper in bounded
 * polling loops.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.db.FavoritesDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** Favourites: the list shows the saved favourite and takes the store's newer version after the sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyFavoriteActivityTest {
    /**
     * Started in setUp and handed to MyAppTestSupport.stopServer in tearDown, so each test gets
     * its own server.
     */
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

    @Test
    public void favouriteIsListedAndSyncedWithTheStore() throws Exception {
        // the store holds com.example.tankbattle at version 21
        AppItem tank = new AppItem();
        tank.setPackageName("com.example.tankbattle");
        tank.setKey("com.example.tankbattle@3");
        tank.setAppName("Tank Battle");
        tank.versionCode = 3;
        AppManager.getInstance(context).saveItem(tank);

        // setup() runs the whole start-up lifecycle, so the favourite saved above must already be
        // stored for the adapter to count it here.
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        assertEquals(1, activity.adapter.getCount());
        // The check is only "not VISIBLE", so a GONE or INVISIBLE tip both pass while one
        // favourite is listed.
        assertTrue(activity.findViewById(R.id.empty_content_tip).getVisibility() != View.VISIBLE);

        // Up to 100 rounds, each idling the main looper so callbacks the sync posted can run, then
        // sleeping 50 ms. The loop stops early once item 0 reports version 21.
        for (int i = 0; i < 100 && ((AppItem) activity.adapter.getItem(0)).versionCode != 21; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(21, ((AppItem) activity.adapter.getItem(0)).versionCode);
        // The sync must also write version 21 back to the favourites table, not only to the
        // adapter's copy.
        assertEquals(21, FavoritesDao.getInstance(context).findByPackageName("com.example.tankbattle").versionCode);
    }

    @Test
    public void favouriteRemovedElsewhereLeavesTheListOnTheRefreshBroadcast() throws Exception {
        AppItem tank = new AppItem();
        tank.setPackageName("com.example.tankbattle");
        tank.setKey("com.example.tankbattle@3");
        tank.versionCode = 3;
        AppManager manager = AppManager.getInstance(context);
        manager.saveItem(tank);
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        assertEquals(1, activity.adapter.getCount());

        // as the detail screen's favourite button does, then the data set's refresh
        manager.deleteItemFromDb(tank);
        manager.refreshCollection();
        // The refresh's effect may be posted to the main looper, so it is idled before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void oneTapOnAListedFavouriteRemovesIt() throws Exception {
        AppManager manager = AppManager.getInstance(context);
        // Two favourites, each keyed as package plus "@3".
        for (String pkg : new String[] {"com.example.tankbattle", "com.example.chess"}) {
            AppItem game = new AppItem();
            game.setPackageName(pkg);
            game.setKey(pkg + "@3");
            game.versionCode = 3;
            manager.saveItem(game);
        }
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        // Searching from the list view gives the first action_button in its tree; the test treats
        // it as the button of adapter item 0, whose package is read next.
        TextView button = (TextView) activity.findViewById(R.id.appfavoritelist).findViewById(R.id.action_button);
        String pkg = ((AppItem) activity.adapter.getItem(0)).getPackageName();
        // Before the tap the button shows the "favourite success" text; after it, the plain
        // favourite text.
        assertEquals(activity.getString(R.string.my_app_desc_favorite_success), button.getText().toString());

        StartAppTest.tap(activity.getWindow().getDecorView(), button);

        // The tapped favourite must be gone from the table, not only from the button's label.
        assertNull(FavoritesDao.getInstance(context).findByPackageName(pkg));
        assertEquals(activity.getString(R.string.my_app_desc_favorite), button.getText().toString());
    }
}
