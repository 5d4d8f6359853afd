/*
 * Drives the game detail activity end to end under Robolectric against a local StoreServer. open()
 * starts it the way AppUtils.openAppContent does from a plain host activity, then waits until
 * gameInfo has arrived. Tests tap tabs, the favourite icon, the comment bar, the score sheet,
 * article rows, the server picker and the download button. They check started intents, toasts, the
 * favourites store, and the server's own comment list, read back over HTTP. setUp and tearDown
 * swap ConfigStore's server URL and reset MyAppTestSupport state around each test, and both
 * signed-in tests log out in a finally block.
 */
package com.baidu.gamecenter.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;

import com.baidu.gamecenter.DiscussItemDetailActivity;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.StrategyListActivity;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.discussArea.DiscussInfo;
import com.baidu.gamecenter.discussArea.ReadRecordStore;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.downloads.DownloadJobsSupport;
import com.baidu.gamecenter.downloads.DownloadState;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyAppTestSupport;
import com.baidu.gamecenter.myapp.db.FavoritesDao;
import com.baidu.gamecenter.ui.BtnDefaultDownload;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ConfigStore;
import com.baidu.gamecenter.util.config.UrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** The game detail page as AppUtils opens it (content page off), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityGameDetailTest {

    private StoreServer server;

    /**
     * Order matters: state is reset first, and the server URL is set before applyConfig so the
     * app's URLs are rebuilt to point at this test's server.
     */
    @Before
    public void setUp() throws Exception {
        MyAppTestSupport.reset();
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
    }

    /**
     * Clearing the URL and reapplying the config before stopping the server puts the app back on
     * its default URLs for later tests.
     */
    @After
    public void tearDown() throws Exception {
        ConfigStore.setServerUrl(null);
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        server.stop();
        MyAppTestSupport.reset();
    }

    /**
     * The assert checks that openAppContent chose ActivityGameDetail, and the activity is built
     * from that very intent so its extras match real navigation; returns only once gameInfo is
     * non-null, meaning the detail request has come back.
     */
    static ActivityGameDetail open(String docid) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo info = new AppInfo();
        info.setDocid(docid);
        AppUtils.openAppContent(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityGameDetail.class.getName(), intent.getComponent().getClassName());
        final ActivityGameDetail activity = Robolectric.buildActivity(ActivityGameDetail.class, intent).setup().get();
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> activity.gameInfo != null);
        return activity;
    }

    @Test
    public void detailShowsTheGameAndItsTabsAndTogglesTheFavourite() throws Exception {
        ActivityGameDetail activity = open("1001");
        assertEquals("Tank Battle", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
        // Selecting each tab and idling lets the pager create its fragment, which the adapter
        // keeps in fragments[tab]; later tests cast index 0 to the info tab, 1 to the comments tab
        // and 2 to the assist tab.
        for (int tab = 0; tab < 3; tab++) {
            activity.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.fragmentAdapter.fragments[tab]);
        }
        // The first click adds the game's package to the favourites store and the second removes
        // it; docid 1001 is listed under com.example.tankbattle.
        activity.favoriteIcon.performClick();
        assertNotNull(FavoritesDao.getInstance(activity).findByPackageName("com.example.tankbattle"));
        activity.favoriteIcon.performClick();
        assertNull(FavoritesDao.getInstance(activity).findByPackageName("com.example.tankbattle"));
    }
    @Test
    public void theTitleBarsBackButtonShowsAndClosesThePage() throws Exception {
        ActivityGameDetail activity = open("1001");
        com.baidu.gamecenter.StartAppTest.layOut(activity.getWindow().getDecorView());
        android.view.View back = activity.findViewById(R.id.nav_left_btn);
        // After layout, the back button must give a tap target of at least 48 by 48 pixels.
        assertTrue(back.getWidth() >= 48 && back.getHeight() >= 48);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
    /** A finger's tap on a star of the bar, as drawn in the window. */
    private static void tapStar(android.view.View root, android.view.View bar, int star) {
        com.baidu.gamecenter.StartAppTest.layOut(root);
        // The x coordinate is the middle of star n when the padded width is split into five equal
        // parts: with left padding 10 and a content width of 200, star 4 lands at 10 + 200 * 3.5 /
        // 5 = 150.
        com.baidu.gamecenter.StartAppTest.tapAt(root, bar,
                bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / 5);
    }

    /** Signed in, a finger rates one game on the score sheet (4 stars) and another on the content page (2 stars); reopened, both are kept. */
    @Test
    public void aFingerRatesOnTheSheetAndOnTheContentPageAndBothRatingsAreKept() throws Exception {
        // Posting a comment and rating both run under a signed-in account, which the finally block
        // logs out even when an assert fails.
        com.baidu.gamecenter.AppContentActivityTest.signInWithPortrait();
        try {
            ActivityGameDetail activity = open("1001");
            final CommentControlBtn bar = activity.commentControlBtn;
            // A bare ACTION_UP on the input field opens the comment bar, and idling a second lets
            // it finish sliding before text is entered.
            bar.inputEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bar.inputEdit.setText("Steady tanks and good maps");
            // The control is found by a raw numeric id; the wait below treats the post as done
            // once a commentTask exists and submitting is false.
            bar.findViewById(2131231310).performClick();
            com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> bar.commentTask != null && !bar.submitting);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // The score and count before rating are kept so the new mean can be checked after the
            // sheet returns.
            float before = activity.gameInfo.getScore();
            int count = Integer.parseInt(activity.gameInfo.getScoreCount());
            TextView rate = (TextView) bar.findViewById(2131231308);
            assertEquals(activity.getString(R.string.game_detail_score_control), rate.getText().toString());
            com.baidu.gamecenter.StartAppTest.tap(activity.getWindow().getDecorView(), rate);
            // The rate tap starts the score sheet for a result; Robolectric doesn't run it, so the
            // test builds the sheet itself from the captured intent.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            final GameDetailScoreDialog dialog = Robolectric.buildActivity(GameDetailScoreDialog.class, started.intent).setup().get();
            android.view.View sheet = dialog.getWindow().getDecorView();
            tapStar(sheet, dialog.findViewById(R.id.score_ratingbar), 4);
            com.baidu.gamecenter.StartAppTest.tap(sheet, dialog.findViewById(R.id.submit_button));
            com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> dialog.isFinishing());
            assertEquals(dialog.getString(R.string.score_success), ShadowToast.getTextOfLatestToast());
            // Feeding the sheet's result back updates gameInfo in place: the count rises by one
            // and the score becomes the new mean, so 3.0 over 9 votes plus a 4 gives (27 + 4) / 10
            // = 3.1.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
            assertEquals(String.valueOf(count + 1), activity.gameInfo.getScoreCount());
            assertEquals((before * count + 4) / (count + 1), activity.gameInfo.getScore(), 0.001);
            assertEquals(activity.getString(R.string.game_detail_scored), rate.getText().toString());

            // Reopening builds a new activity that loads gameInfo again, so the scored label and
            // the raised count must come from stored state, not from the earlier activity.
            activity = open("1001");
            rate = (TextView) activity.commentControlBtn.findViewById(2131231308);
            assertEquals(activity.getString(R.string.game_detail_scored), rate.getText().toString());
            assertEquals(String.valueOf(count + 1), activity.gameInfo.getScoreCount());
            // Clearing earlier intents makes the null check mean this second tap started nothing;
            // it only shows the already-scored toast.
            shadowOf(activity).clearNextStartedActivities();
            com.baidu.gamecenter.StartAppTest.tap(activity.getWindow().getDecorView(), rate);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.game_detail_score_control_twice_click_tip), ShadowToast.getTextOfLatestToast());
            activity.commentControlBtn.inputEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The reopened bar comes back holding the comment posted at the start of this test.
            assertEquals("Steady tanks and good maps", activity.commentControlBtn.inputEdit.getText().toString());

            AppInfo info = new AppInfo();
            info.setDocid("1005");
            RatingBar stars = null;
            // Pass 0 opens game 1005's content page, rates it two stars and waits for the
            // submitted text; pass 1 opens a new page, and its rating bar is what the final
            // asserts read.
            for (int pass = 0; pass < 2; pass++) {
                com.baidu.gamecenter.AppContentActivity page = Robolectric.buildActivity(com.baidu.gamecenter.AppContentActivity.class,
                        new Intent().putExtra("extra_app", info)).setup().get();
                final android.view.View window = page.getWindow().getDecorView();
                assertTrue(com.baidu.gamecenter.StartAppTest.waitForText(window, page.getString(R.string.appcontent_tab_comment), 5000));
                com.baidu.gamecenter.StartAppTest.tap(window, com.baidu.gamecenter.MainScreensTest.find(window, page.getString(R.string.appcontent_tab_comment)));
                com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> {
                    com.baidu.gamecenter.StartAppTest.layOut(window);
                    return window.findViewById(R.id.content_rating_feed_back) != null;
                });
                // the pager slides to the tab as frames are drawn, and takes touches once settled
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // The bitmap only serves as a draw target; the two draws give the pager the frames
                // it needs to settle.
                android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
                window.draw(frame);
                window.draw(frame);
                stars = (RatingBar) window.findViewById(R.id.content_rating_feed_back);
                if (pass == 0) {
                    tapStar(window, stars, 2);
                    com.baidu.gamecenter.StartAppTest.tap(window, window.findViewById(R.id.content_rating_btn_rate));
                    assertTrue(com.baidu.gamecenter.StartAppTest.waitForText(window, page.getString(R.string.comment_score_submitted), 5000));
                }
            }
            // On the reopened page the bar shows the kept 2 stars and is an indicator, so it can't
            // be changed again.
            assertEquals(2f, stars.getRating(), 0.001);
            assertTrue(stars.isIndicator());
        } finally {
            com.baidu.sapi2.SapiAccountManager.getInstance().logout();
        }
    }
    @Test
    public void anArticleOfTheAssistTabOpensItsDetailWhichLoadsAndIsLiked() throws Exception {
        ActivityGameDetail activity = open("1001");
        activity.setCurrentTab(2);
        final GameDetailFragmentAssit assist = (GameDetailFragmentAssit) activity.fragmentAdapter.fragments[2];
        // The wait ends once the adapter exists and has at least one article in comments.
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> assist.adapter != null && !assist.adapter.comments.isEmpty());
        // The adapter can hold items that are not in comments, so the search walks back from the
        // last position until it finds one that is.
        int position = assist.adapter.getCount() - 1;
        while (!assist.adapter.comments.contains(assist.adapter.getItem(position))) {
            position--;
        }
        DiscussInfo article = (DiscussInfo) assist.adapter.getItem(position);
        // The row is built with a throwaway FrameLayout as parent, only to get a view to click.
        android.view.View row = assist.adapter.getView(position, null, new android.widget.FrameLayout(activity));
        row.findViewById(R.id.image_and_brief).performClick();
        // The click starts the article detail for a result with the id in "item_id", and marks the
        // strategy list URL plus that id as read.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(article.getId(), intent.getStringExtra("item_id"));
        assertTrue(ReadRecordStore.getInstance(activity).isReaded(
                UrlConfig.getInstance(activity).getStrategyListUrl() + article.getId()));

        DiscussItemDetailActivity detail = Robolectric.buildActivity(DiscussItemDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.detail_header_title);
        // The title fills in only after the detail loads, so the test waits for non-empty text
        // before comparing it with the article.
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> title.getText().length() > 0);
        assertEquals(article.getTitle(), title.getText().toString());
        com.baidu.gamecenter.StartAppTest.layOut(detail.getWindow().getDecorView());
        assertTrue(com.baidu.gamecenter.StartAppTest.contains(detail.getWindow().getDecorView(), article.getBrief()));
        detail.findViewById(R.id.icon_support).performClick();
        detail.findViewById(R.id.header_txt_share).performClick();
        // Idling 100 ms lets posted work run before the chooser intent from the share tap is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        detail.finish();
        // On finish the detail sets result code 3 for the page that started it.
        assertEquals(3, shadowOf(detail).getResultCode());
    }
    @Test
    public void moreStrategiesOpensTheStrategyListOfTheGame() throws Exception {
        ActivityGameDetail activity = open("1001");
        GameDetailFragmentInfo info = (GameDetailFragmentInfo) activity.fragmentAdapter.fragments[0];
        info.getView().findViewById(R.id.more_discuss).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrategyListActivity.class.getName(), intent.getComponent().getClassName());
        // The extra key is spelled "srtategy_list_id" as the activity reads it; 3000 is the
        // strategy list id of game 1001 in the server data.
        assertEquals("3000", intent.getStringExtra("srtategy_list_id"));
    }
    @Test
    public void inlineBarRefusesAShortCommentAndPostsALongerOne() throws Exception {
        ActivityGameDetail activity = open("1001");
        activity.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        final CommentControlBtn bar = activity.commentControlBtn;
        bar.inputEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // "Ok!" is refused, so no commentTask is created, while the longer text below starts one.
        bar.inputEdit.setText("Ok!");
        bar.findViewById(2131231310).performClick();
        assertNull(bar.commentTask);

        bar.inputEdit.setText("Steady tanks and good maps");
        bar.findViewById(2131231310).performClick();
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> bar.commentTask != null && !bar.submitting);
        // After the post, the text is kept as gameInfo.selfComment.content.
        assertEquals("Steady tanks and good maps", activity.gameInfo.selfComment.content);
        // the bar slides back after posting: let that animation end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    @Test
    public void serverPickerOpensTheChosenServersGameAndSearchOpensSearch() throws Exception {
        ActivityGameDetail activity = open("1001");
        GameDetailFragmentInfo info = (GameDetailFragmentInfo) activity.fragmentAdapter.fragments[0];
        // Tapping the description opens a dialog listing servers; picking row 1 starts
        // ActivityGameDetail again for docid 1001 and dismisses the picker.
        info.getView().findViewById(R.id.game_desc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        android.view.ViewGroup rows = (android.view.ViewGroup) picker.findViewById(R.id.pop_machine_list);
        rows.getChildAt(1).performClick();
        Intent server = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityGameDetail.class.getName(), server.getComponent().getClassName());
        assertEquals("1001", ((AppInfo) server.getSerializableExtra("extra_app")).getDocid());
        assertTrue(!picker.isShowing());

        // The title bar's right button opens search.
        activity.findViewById(R.id.nav_right_btn).performClick();
        assertEquals(com.baidu.gamecenter.search.SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stand-in's comments of a game, as its list action sends them. */
    private JSONArray serverComments(String docid) throws Exception {
        // Reads the list straight from the server over HTTP, bypassing the app, so tests compare
        // against what the server actually holds.
        java.io.InputStream in = new java.net.URL(server.baseUrl()
                + "/gcsrv?native_api=1&action=listcomment&docid=" + docid).openStream();
        // The "\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token.
        String body = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body).getJSONArray("data");
    }

    /** The detail page of the game opened on its Comments tab, once the comments are listed. */
    static GameDetailFragmentComments openComments(String docid) throws Exception {
        // Waits only until the adapter exists, not for rows; callers read the activity through the
        // returned fragment.
        ActivityGameDetail activity = open(docid);
        activity.setCurrentTab(1);
        final GameDetailFragmentComments comments = (GameDetailFragmentComments) activity.fragmentAdapter.fragments[1];
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> comments.adapter != null);
        return comments;
    }

    private static String likes(GameDetailFragmentComments comments, int row) {
        // Builds a fresh row view for the position each time and reads its like label, so it
        // reflects the adapter's current data.
        return ((TextView) comments.adapter.getView(row, null, comments.listView).findViewById(R.id.comment_reply)).getText().toString();
    }

    @Test
    public void bothCommentsOfAGameShowAndASupportCountsForTheTappedOne() throws Exception {
        final GameDetailFragmentComments comments = openComments("1005");
        // Game 1005 has two comments in the server data.
        assertEquals(2, comments.adapter.getCount());

        String content = ((CommentItem) comments.adapter.getItem(1)).content;
        final JSONArray before = serverComments("1005");
        comments.adapter.getView(1, null, comments.listView).findViewById(R.id.reply_layout).performClick();
        // Polls until the second comment's like_count is one above its starting value; the last
        // assert shows the first comment's count stayed put, so the support reached only the
        // tapped row.
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> serverComments("1005").getJSONObject(1).getInt("like_count") == before.getJSONObject(1).getInt("like_count") + 1);
        JSONArray listed = serverComments("1005");
        assertEquals(content, listed.getJSONObject(1).getString("content"));
        assertEquals(before.getJSONObject(1).getInt("like_count") + 1, listed.getJSONObject(1).getInt("like_count"));
        assertEquals(before.getJSONObject(0).getInt("like_count"), listed.getJSONObject(0).getInt("like_count"));
    }
    @Test
    public void aCommentsLikeCountIsTheServersAndRisesByOneOnALike() throws Exception {
        final GameDetailFragmentComments comments = openComments("1005");
        final int before = serverComments("1005").getJSONObject(1).getInt("like_count");
        android.view.View row = comments.adapter.getView(1, null, comments.listView);
        assertEquals(before + " likes", ((TextView) row.findViewById(R.id.comment_reply)).getText().toString());
        row.findViewById(R.id.reply_layout).performClick();
        // The label rises by one on the click itself, before the server confirms; the last line
        // reopens the page to check that the server's count is what is shown.
        assertEquals((before + 1) + " likes", ((TextView) row.findViewById(R.id.comment_reply)).getText().toString());
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> serverComments("1005").getJSONObject(1).getInt("like_count") == before + 1);
        assertEquals((before + 1) + " likes", likes(openComments("1005"), 1));
    }
    @Test
    public void myPostedCommentShowsAsMineWithMyPortrait() throws Exception {
        com.baidu.gamecenter.AppContentActivityTest.signInWithPortrait();
        try {
            final CommentControlBtn bar = openComments("1002").activity.commentControlBtn;
            bar.inputEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bar.inputEdit.setText("Calm farm, nice tunes");
            bar.findViewById(2131231310).performClick();
            com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> bar.commentTask != null && !bar.submitting);

            // Reopened, row 0 is the own comment: the name reads R.string.cast, the portrait loads
            // as a bitmap 8 pixels wide, and a like on it only shows
            // game_comment_added_cast_toast.
            GameDetailFragmentComments comments = openComments("1002");
            android.view.View row = comments.adapter.getView(0, null, comments.listView);
            assertEquals(comments.getString(R.string.cast), ((TextView) row.findViewById(R.id.comment_name)).getText().toString());
            final android.widget.ImageView portrait = (android.widget.ImageView) row.findViewById(R.id.comment_user_level_icon);
            com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> portrait.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            assertEquals(8, ((android.graphics.drawable.BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
            row.findViewById(R.id.reply_layout).performClick();
            assertEquals(comments.getString(R.string.game_comment_added_cast_toast), ShadowToast.getTextOfLatestToast());
        } finally {
            com.baidu.sapi2.SapiAccountManager.getInstance().logout();
        }
    }
    @Test
    public void aGameWithNoCommentsOpensItsCommentsTabWhereOwnCommentIsPostedThenEdited() throws Exception {
        ActivityGameDetail activity = open("1002");
        activity.setCurrentTab(1);
        final GameDetailFragmentComments comments = (GameDetailFragmentComments) activity.fragmentAdapter.fragments[1];
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> comments.adapter != null);
        com.baidu.gamecenter.StartAppTest.layOut(activity.getWindow().getDecorView());
        // Game 1002 has no comments, so the adapter starts empty.
        assertEquals(0, comments.adapter.getCount());

        final CommentControlBtn bar = activity.commentControlBtn;
        for (String text : new String[] {"Calm farm, nice tunes", "Calm farm, nice tunes, slow start"}) {
            bar.inputEdit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bar.inputEdit.setText(text);
            // Keeping the previous task lets the wait tell the second post from the first: each
            // round waits for a new task that has finished.
            final Object earlier = bar.commentTask;
            bar.findViewById(2131231310).performClick();
            com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> bar.commentTask != earlier && !bar.submitting);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The second post edits rather than adds: the server lists one entry, holding the later
        // text.
        JSONArray listed = serverComments("1002");
        assertEquals(1, listed.length());
        assertEquals("Calm farm, nice tunes, slow start", listed.getJSONObject(0).getString("content"));
    }
    @Test
    public void detailPageButtonStartsPausesAndResumesTheDownload() throws Exception {
        // as DownloadJobsSupport.startServer: no installed-list sync timer, the app manager follows the downloads
        com.baidu.gamecenter.util.PrefUtils.setLocalAppsSaved(RuntimeEnvironment.getApplication(), true);
        AppManager.getInstance(RuntimeEnvironment.getApplication()).initListener();
        try {
            // FILES_HOLD keeps the file transfer from finishing, so the download is still running
            // when the second click pauses it; FILES_SERVE then lets the third click resume it to
            // FINISH.
            server.setFileMode(StoreServer.FILES_HOLD);
            ActivityGameDetail activity = open("1001");
            BtnDefaultDownload button = (BtnDefaultDownload) activity.findViewById(R.id.detail_download_btn);
            button.performClick();
            // The download id comes from AppManager's entry for the game's install state and is
            // then used to wait on the job.
            long id = AppManager.getInstance(activity).getDownloadingItem(activity.gameInfo.getInstallState()).downloadId;
            DownloadJobsSupport.awaitBytes(id);
            button.performClick();
            DownloadJobsSupport.await(id, DownloadState.PAUSE);
            server.setFileMode(StoreServer.FILES_SERVE);
            button.performClick();
            DownloadJobsSupport.await(id, DownloadState.FINISH);
        } finally {
            // Download jobs are stopped in finally so a failed assert doesn't leave them running
            // into later tests.
            DownloadJobsSupport.stop(null);
        }
    }
    @Test
    public void theDetailPageOfAnInstalledGameOpensWithItsCardToggles() throws Exception {
        // The package is installed before the page opens, so the reload below finds the game
        // installed.
        MyAppTestSupport.install(RuntimeEnvironment.getApplication(), "com.example.tankbattle", 21);
        ActivityGameDetail activity = open("1001");
        com.baidu.gamecenter.StartAppTest.layOut(activity.getWindow().getDecorView());
        // as BaseActivity.refreshContentActivities does once the game is installed
        activity.reloadGameDetail();
        final android.view.View toggle = activity.fragmentAdapter.fragments[0].getView().findViewById(R.id.action_bar);
        // The info tab's action_bar turns visible only after the reload, so the test polls for it.
        com.baidu.gamecenter.AppContentActivityTest.waitFor(() -> toggle.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, toggle.getVisibility());
    }
    @Test
    public void theInfoTabShowsTheGamesChangelog() throws Exception {
        ActivityGameDetail activity = open("1001");
        // Waits up to 5000 ms for the changelog line to appear anywhere in the info tab's view.
        assertTrue(com.baidu.gamecenter.StartAppTest.waitForText(activity.fragmentAdapter.fragments[0].getView(),
                "Version 2.1.0: fixes and new levels.", 5000));
    }
}
