/*
 * Checks a game's detail and its comments end to end through the app's request classes, against a
 * StoreServer started for each test. setUp points ConfigStore at the server's base URL and applies
 * the config to the application before any request is built. tearDown clears the URL, reapplies
 * the config and stops the server. Every request goes through run, which starts it and drives the
 * main looper until its listener answers. The comment test posts a comment and then lists comments
 * for the same game identifiers, so it passes only if the server keeps what was posted between the
 * two requests.
 */
package com.baidu.gamecenter.gamedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.gamecenter.comment.CommentData;
import com.baidu.gamecenter.comment.CommentItem;
import com.baidu.gamecenter.request.AppDetailRequest;
import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.CommentListRequestor;
import com.baidu.gamecenter.request.CommentSubmitRequestor;
import com.baidu.gamecenter.request.RequestListener;
import com.baidu.gamecenter.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import storeserver.StoreServer;

/** A game's detail and its comments through the app's requests, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailAndCommentsTest {

    private StoreServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start();
        // The URL is set before applyConfig so that the config applied to the application carries
        // this server's address.
        ConfigStore.setServerUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        ConfigStore.applyConfig(app);
    }

    @After
    public void tearDown() {
        // The URL is cleared and the config reapplied before the server stops, so no later test is
        // configured with this server's address.
        ConfigStore.setServerUrl(null);
        ConfigStore.applyConfig(app);
        server.stop();
    }

    /** Starts the request and runs the main looper until its listener has been told. */
    private static boolean run(BaseRequest request) throws InterruptedException {
        // done[0] records that either callback ran and done[1] that it was a success. An array is
        // used because the anonymous listener can only capture effectively final locals.
        final boolean[] done = new boolean[2];
        request.start(new RequestListener() {
            @Override
            public void onSuccess(BaseRequest r) {
                done[0] = true;
                done[1] = true;
            }

            @Override
            public void onFailure(BaseRequest r, int error) {
                done[0] = true;
            }
        });
        // Polls at most 500 times with 10 ms sleeps, about five seconds. If no callback comes, run
        // returns false and the caller's assertTrue fails instead of hanging. Idling runs
        // callbacks posted to the main looper, and the sleep gives asynchronous work time to
        // finish.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done[1];
    }

    /**
     * Builds a fresh CommentData on each call with the same four identifiers, so the submit and
     * the list address the same game without sharing one object.
     */
    private static CommentData tankBattle() {
        CommentData data = new CommentData();
        data.docId = "1001";
        data.groupId = "2000";
        data.packageId = "3000";
        data.version = "2.1.0";
        return data;
    }

    @Test
    public void detailLoadsByDocId() throws Exception {
        AppDetailRequest request = new AppDetailRequest(app);
        request.setDocId("1001");
        assertTrue(run(request));
        assertEquals("Tank Battle", request.getDetail().getSname());
    }

    @Test
    public void postedCommentIsListedBack() throws Exception {
        CommentData comment = tankBattle();
        comment.content = "Good tanks, fair levels";
        comment.score = 4;
        CommentSubmitRequestor submit = new CommentSubmitRequestor(app, comment);
        assertTrue(run(submit));
        // run only reports that the request completed; errNo 0 in the parsed response is what
        // shows the server accepted the comment.
        assertEquals(0, submit.getResponse().errNo);

        CommentListRequestor list = new CommentListRequestor(app, tankBattle());
        assertTrue(run(list));
        boolean found = false;
        // Every listed item is checked rather than a fixed position, since the list may hold other
        // comments; |= keeps found true once a match is seen.
        for (Object o : list.getComments()) {
            found |= "Good tanks, fair levels".equals(((CommentItem) o).content);
        }
        assertTrue(found);
    }
}
