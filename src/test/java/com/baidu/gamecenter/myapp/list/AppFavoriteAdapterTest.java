/*
 * Checks three behaviours of AppFavoriteAdapter. An app saved through AppManager appears in the
 * adapter and as a FavoritesDao row. The adapter then reports itself non-empty. Removing the app
 * through the adapter deletes that row. Each adapter is built after the save, and after a removal
 * refresh is called before the count is read. MyAppTestSupport.reset runs around each test.
 */
package com.baidu.gamecenter.myapp.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.db.FavoritesDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppFavoriteAdapterTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.reset();
    }

    /**
     * Every item made here has key package@4 and versionCode 4, so key and version agree.
     */
    private static AppItem game(String pkg) {
        AppItem item = new AppItem();
        item.setPackageName(pkg);
        item.setKey(pkg + "@4");
        item.setAppName("Chess");
        item.versionCode = 4;
        return item;
    }

    @Test
    public void favouriteIsAddedAndListed() {
        AppManager.getInstance(context).saveItem(game("com.example.chess"));

        AppFavoriteAdapter adapter = new AppFavoriteAdapter(context, null);

        assertEquals(1, adapter.getCount());
        assertEquals("com.example.chess", ((AppItem) adapter.getItem(0)).getPackageName());
        // Saving through AppManager must also create the favorite row, found here by package name.
        assertNotNull(FavoritesDao.getInstance(context).findByPackageName("com.example.chess"));
    }

    @Test
    public void aListHoldingAFavouriteIsNotEmpty() {
        AppManager.getInstance(context).saveItem(game("com.example.chess"));

        assertFalse(new AppFavoriteAdapter(context, null).isEmpty());
    }

    @Test
    public void removingFromTheListDeletesTheFavourite() {
        AppItem chess = game("com.example.chess");
        AppManager.getInstance(context).saveItem(chess);
        AppFavoriteAdapter adapter = new AppFavoriteAdapter(context, null);

        adapter.removeFavorite(chess);
        // The count is read only after refresh, so the test does not rely on removeFavorite alone
        // to update the list.
        adapter.refresh();

        assertEquals(0, adapter.getCount());
        assertNull(FavoritesDao.getInstance(context).findByPackageName("com.example.chess"));
    }
}
