/*
 * Drives the comment and favourite listeners of an app detail bar through an AppDetail set
 * straight on the bar, with no layout or network. The bar is built in setUp, and the listeners
 * take it as their only argument, reading its appDetail and lastClickTime. Shared app storage is
 * reset before and after each test so favourites saved by one test do not leak into the next.
 */
package com.baidu.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.data.AppDetail;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.db.FavoritesDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDetailControlBtnTest {
    private Activity activity;
    private AppDetailControlBtn bar;

    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null AttributeSet builds the bar without inflated attributes; only its context and
        // appDetail are used below.
        bar = new AppDetailControlBtn(activity, null);
        AppDetail detail = new AppDetail();
        detail.setPackageName("com.example.chess");
        detail.setVersionCode(4);
        detail.setSname("Chess");
        detail.setDocid("77");
        // The listeners read the package name, version, name and doc id from this object.
        bar.appDetail = detail;
    }

    @After
    public void tearDown() throws Exception {
        MyAppTestSupport.reset();
    }

    @Test
    public void theCommentButtonOpensTheUsersOwnCommentForEditing() {
        CommentItem own = new CommentItem();
        own.id = 51;
        own.content = "good";
        bar.appDetail.selfComment = own;

        // The listener ignores the clicked view, so null is enough.
        new CommentClickListener(bar).onClick(null);

        // The comment page is started for a result, with request code 25684; its CommentData
        // carries the own comment's int id as the string "51".
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(25684, started.requestCode);
        CommentData data = started.intent.getParcelableExtra("comment_data");
        assertEquals("51", data.commentId);
        assertEquals("good", data.content);
    }

    @Test
    public void theFavouriteButtonSavesTheAppThenRemovesIt() {
        new AppDetailControlClickListener(bar).onClick(null);
        assertNotNull(FavoritesDao.getInstance(activity).findByPackageName("com.example.chess"));
        // Saving a favourite also adds the app to AppManager's category store under its package
        // name.
        assertNotNull(AppManager.getInstance(activity).getCategoryStoreForQuery().getByKey("com.example.chess"));

        // Zeroing lastClickTime keeps the second click from being measured against the first
        // click's time, so it is handled as a fresh click.
        bar.lastClickTime = 0;
        new AppDetailControlClickListener(bar).onClick(null);
        // The second click removes the entry both from the favourites table and from the category
        // store.
        assertNull(FavoritesDao.getInstance(activity).findByPackageName("com.example.chess"));
        assertNull(AppManager.getInstance(activity).getCategoryStoreForQuery().getByKey("com.example.chess"));
    }
}
