/*
 * Tests the game content page that AppUtils.openAppContent starts, against a local StoreServer,
 * with the content page switched on through an override row. Each test opens a game through open,
 * which checks the started intent and waits until the page has loaded its detail. The test then
 * works the header, tabs, comment dialog, like button, screenshot viewer or signed-in comment
 * flow. waitFor is the shared way to let asynchronous loads finish. signInWithPortrait sets up a
 * signed-in user with an uploaded portrait, and tests that sign in log out in finally so later
 * tests start signed out.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.CommentListRequestor;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.ConfigManager;
import com.baidu.gamecenter.util.config.OverrideDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** The content page as AppUtils opens it when the server turns the content page on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppContentActivityTest {

    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the test support state at both ends of each test.
        MyAppTestSupport.reset();
        server = StoreServer.start();
        // Points the config at the local server's base URL and applies it.
        ConfigStore.setServerUrl(server.baseUrl());
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        ContentValues v = new ContentValues();
        // An override of type 2 that sets contentpage to true at priority 0, which turns the
        // content page on.
        v.put("type", 2);
        v.put("key", "contentpage");
        v.put("value", "true");
        v.put("priority", 0);
        OverrideDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("overrides", null, v);
        // Clears the cached config so the new override row takes effect.
        ConfigManager.clearAll();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp: drops every override, clears the cache, clears the server URL and
        // reapplies the config, then stops the server.
        OverrideDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("overrides", null, null);
        ConfigManager.clearAll();
        ConfigStore.setServerUrl(null);
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        server.stop();
        MyAppTestSupport.reset();
    }

    /** Runs the main looper until the condition holds, 5 s at most. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms, about 5 s, with the condition checked before each round; a
        // timeout does not fail here, so the caller's assertion reports it.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted while the condition turned true, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppContentActivity open(String docid) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo info = new AppInfo();
        info.setDocid(docid);
        // openAppContent starts the next screen from the host, and the assertion pins that screen
        // to the content page that the override enables.
        AppUtils.openAppContent(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AppContentActivity.class.getName(), intent.getComponent().getClassName());
        final AppContentActivity activity = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        // The page loads its detail asynchronously, and appDetail is set once the detail has
        // arrived.
        waitFor(() -> activity.appDetail != null);
        return activity;
    }

    @Test
    public void headerAndThreeTabsShowTheLoadedGame() throws Exception {
        Activity writer = Robolectric.buildActivity(Activity.class).setup().get();
        // Posts a thread under the game's name through the dialog that writeThread shows, so the
        // discussion tab has at least one thread to list.
        com.baidu.tiebasdk.TiebaSDK.writeThread(writer, "Tank Battle", null);
        android.app.AlertDialog editor = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(editor).getView()).setText("Best tank for the desert map?");
        editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final AppContentActivity activity = open("1001");
        assertNotNull(activity.appDetail);
        assertEquals("Tank Battle", ((TextView) activity.findViewById(R.id.app_content_name)).getText().toString());
        View window = activity.getWindow().getDecorView();
        // Lays out the decor view before the tab bar is searched for each tab title.
        StartAppTest.layOut(window);
        for (int title : new int[] {R.string.appcontent_tab_detail_info, R.string.appcontent_tab_comment, R.string.appcontent_tab_tieba}) {
            assertTrue(StartAppTest.contains(activity.findViewById(R.id.app_content_tabbar), activity.getString(title)));
        }
        assertTrue(activity.findViewById(R.id.app_content_gallery).isShown());
        // Switching to each of the three pages must create that page's fragment in the adapter.
        for (int page = 0; page < 3; page++) {
            activity.setCurrentPage(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.pagerAdapter.pages[page]);
        }
        // Page 2 is the discussion tab, and its thread list loads asynchronously.
        final AppContentFragmentDiscuss discuss = (AppContentFragmentDiscuss) activity.pagerAdapter.pages[2];
        waitFor(() -> discuss.adapter != null && discuss.adapter.getCount() > 0);
        int threads = discuss.adapter.getCount();
        // A forced refresh must leave the same number of threads, so it replaces the list instead
        // of appending to it.
        discuss.refreshDiscuss(true);
        waitFor(() -> discuss.adapter.getCount() > 0);
        assertEquals(threads, discuss.adapter.getCount());
    }
    /** The title bar at the top: Search opens the search screen, Back closes the page. */
    @Test
    public void titleBarSearchOpensSearchAndBackClosesThePage() throws Exception {
        AppContentActivity activity = open("1001");
        View window = activity.getWindow().getDecorView();
        // Taps the view that shows the search label, then the one that shows back.
        StartAppTest.tap(window, MainScreensTest.find(window, activity.getString(R.string.search)));
        assertEquals(com.baidu.gamecenter.search.SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StartAppTest.tap(window, MainScreensTest.find(window, activity.getString(R.string.back)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentFromTheBottomBarIsCheckedPostedAndListedBack() throws Exception {
        AppContentActivity activity = open("1001");
        activity.setCurrentPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.controlButton.findViewById(R.id.btn_action).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The bottom bar's action button opens the comment dialog for a result under request code
        // 25684.
        assertEquals(25684, started.requestCode);

        final CommentDialogActivity dialog = Robolectric.buildActivity(CommentDialogActivity.class, started.intent).setup().get();
        dialog.contentEdit.setText("Good");
        dialog.findViewById(R.id.submit_comment_button).performClick();
        // "Good" fails the dialog's check, so no submit task is started.
        assertNull(dialog.submitTask);

        dialog.contentEdit.setText("Fair levels, loud tanks");
        dialog.findViewById(R.id.submit_comment_button).performClick();
        // A longer text is accepted, and the dialog finishes with RESULT_OK once the submit
        // completes.
        waitFor(() -> dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // Reads the comment list back from the server, using the comment_data that the dialog
        // received.
        CommentListRequestor list = new CommentListRequestor(activity, started.intent.<CommentData>getParcelableExtra("comment_data"));
        final boolean[] done = new boolean[1];
        list.start(new RequestListener() {
            // done is set on success and on failure alike, so the wait always ends; the null check
            // below catches a failed load.
            public void onSuccess(BaseRequest r) { done[0] = true; }
            public void onFailure(BaseRequest r, int e) { done[0] = true; }
        });
        waitFor(() -> done[0]);
        CommentItem posted = null;
        for (Object o : list.getComments()) {
            // Keeps the last comment whose content is the posted text.
            posted = "Fair levels, loud tanks".equals(((CommentItem) o).content) ? (CommentItem) o : posted;
        }
        assertNotNull(posted);

        // the bottom bar then edits that comment
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // Once the dialog's result is delivered, the same button must open the dialog to edit the
        // posted comment, carrying its reply id as the comment id.
        activity.controlButton.findViewById(R.id.btn_action).performClick();
        CommentData edit = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra("comment_data");
        assertEquals(String.valueOf(posted.replyId), edit.commentId);
    }
    @Test
    public void supportingACommentRaisesItsCount() throws Exception {
        AppContentActivity activity = open("1001");
        activity.setCurrentPage(1);
        final AppContentFragmentComments comments = (AppContentFragmentComments) activity.pagerAdapter.pages[1];
        waitFor(() -> comments.adapter != null && comments.adapter.getCount() > 0);
        final CommentItem item = (CommentItem) comments.adapter.getItem(0);
        // The like count before the tap, so the wait can stop at the first increase.
        int before = item.likeTotal;
        // A fresh row for item 0, built without a parent, holds the like count view to click.
        View row = comments.adapter.getView(0, null, null);
        row.findViewById(R.id.comment_like_count).performClick();
        waitFor(() -> item.likeTotal > before);
        // The count must rise by exactly one, and a success toast must show.
        assertEquals(before + 1, item.likeTotal);
        assertEquals(activity.getString(R.string.comment_zan_success), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aTappedScreenshotOpensTheViewerWhichPagesThroughThem() throws Exception {
        AppContentActivity activity = open("1001");
        android.widget.Gallery gallery = (android.widget.Gallery) activity.findViewById(R.id.app_content_gallery);
        // Taps the second screenshot, position 1, directly through the gallery's click listener.
        gallery.getOnItemClickListener().onItemClick(gallery, null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AppDetailShotViewActivity viewer = Robolectric.buildActivity(AppDetailShotViewActivity.class, intent).setup().get();
        int pages = activity.appDetail.largeScreenshots.length;
        assertTrue(pages > 1);
        assertEquals(pages, viewer.adapter.getCount());
        // The viewer pages through every large screenshot and opens on the tapped one.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        viewer.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to page 0 must move the indicator selection onto dot 0 and off dot 1.
        assertTrue(viewer.indicatorLayout.getChildAt(0).isSelected());
        assertTrue(!viewer.indicatorLayout.getChildAt(1).isSelected());
    }
    /** A viewer page drops its spinner once its screenshot has loaded. */
    @Test
    public void aViewerPageHidesItsSpinnerOnceTheShotHasLoaded() throws Exception {
        AppContentActivity activity = open("1001");
        android.widget.Gallery gallery = (android.widget.Gallery) activity.findViewById(R.id.app_content_gallery);
        gallery.getOnItemClickListener().onItemClick(gallery, null, 0, 0);
        AppDetailShotViewActivity viewer = Robolectric.buildActivity(AppDetailShotViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final View page = viewer.viewPager.getChildAt(0);
        // Page 0's spinner must hide once its screenshot loads, and the failure view must stay
        // hidden.
        waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.failure).getVisibility());
    }
    /** Signs in as player1 (user 42), whose portrait is an 8x8 image. */
    public static void signInWithPortrait() {
        // An account with user id 42 and a session token; validate registers it with the account
        // manager.
        SapiAccount account = new SapiAccount();
        account.uid = "42";
        account.username = "player1";
        account.bduss = "bduss-42";
        SapiAccountManager.getInstance().validate(account);
        // An 8x8 bitmap compressed to PNG bytes becomes the portrait, and its width is what the
        // portrait test checks.
        android.graphics.Bitmap face = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        face.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The callbacks ignore the outcome, so an upload failure shows up only when the portrait
        // test waits for the image.
        SapiAccountManager.getInstance().getAccountService().setPortrait(new com.baidu.sapi2.shell.callback.SapiCallBack() {
            public void onSuccess(com.baidu.sapi2.shell.response.SapiResponse r) { }
            public void onSystemError(int code) { }
            public void onNetworkFailed() { }
        }, account.bduss, null, null, png.toByteArray(), "png");
    }

    @Test
    public void ownCommentShowsThePortraitOfTheSignedInUser() throws Exception {
        signInWithPortrait();
        try {
            AppContentActivity activity = open("1001");
            activity.setCurrentPage(1);
            final AppContentFragmentComments comments = (AppContentFragmentComments) activity.pagerAdapter.pages[1];
            // Waits only for the adapter, not for rows, since the posted comment is checked after
            // the result comes back.
            waitFor(() -> comments.adapter != null);
            activity.controlButton.findViewById(R.id.btn_action).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            final CommentDialogActivity dialog = Robolectric.buildActivity(CommentDialogActivity.class, started.intent).setup().get();
            dialog.contentEdit.setText("My own tank review");
            dialog.findViewById(R.id.submit_comment_button).performClick();
            waitFor(() -> dialog.isFinishing());
            // Delivering the dialog's result to the page puts the new comment at row 0 of the
            // list.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());

            View row = comments.adapter.getView(0, null, null);
            assertEquals("My own tank review", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
            final android.widget.ImageView avatar = (android.widget.ImageView) row.findViewById(R.id.comment_avatar);
            // The avatar loads asynchronously, and a width of 8 shows it is the portrait uploaded
            // at sign-in.
            waitFor(() -> avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            assertEquals(8, ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        } finally {
            // Logging out in finally keeps later tests signed out even when an assertion fails.
            SapiAccountManager.getInstance().logout();
        }
    }
    /** Signed in, a comment posted on the page is still the user's when the page opens again: its row reads "Me" and the bar edits it. */
    @Test
    public void ownCommentIsKnownAgainWhenThePageReopens() throws Exception {
        signInWithPortrait();
        try {
            // Uses game 1002 and taps through the tabs and buttons instead of calling the page
            // directly.
            AppContentActivity activity = open("1002");
            View window = activity.getWindow().getDecorView();
            StartAppTest.tap(window, MainScreensTest.find(window, activity.getString(R.string.appcontent_tab_comment)));
            StartAppTest.tap(window, activity.controlButton.findViewById(R.id.btn_action));
            final CommentDialogActivity dialog = Robolectric.buildActivity(CommentDialogActivity.class,
                    shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
            dialog.contentEdit.setText("Calm farm, nice tunes");
            StartAppTest.tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.submit_comment_button));
            waitFor(() -> dialog.isFinishing());
            // Back must finish the page, so the second open below starts a new one.
            StartAppTest.tap(window, MainScreensTest.find(window, activity.getString(R.string.back)));
            assertTrue(activity.isFinishing());

            activity = open("1002");
            window = activity.getWindow().getDecorView();
            StartAppTest.tap(window, MainScreensTest.find(window, activity.getString(R.string.appcontent_tab_comment)));
            // Waits up to 5000 ms for the row marked as the user's own, then expects the bar to
            // offer editing.
            assertTrue(StartAppTest.waitForText(window, activity.getString(R.string.comment_self), 5000));
            assertTrue(StartAppTest.contains(activity.controlButton, activity.getString(R.string.appdetail_edit_comments_text)));
            // a comment with no stars is no rating
            assertTrue(StartAppTest.contains(window, activity.getString(R.string.content_rating_voter_postfix, "0")));
        } finally {
            // Signs out even when an assertion above fails.
            SapiAccountManager.getInstance().logout();
        }
    }
}
