/*
 * Drives VideoPlayActivity from its launch intent through playback, sharing, opening the game's
 * detail screen and a playback error, with media URLs pointing at a StoreServer started for each
 * test. setUp points ConfigStore at that server and reapplies the config, then calls launch from a
 * plain host activity and builds the player from the intent the host captured, so each test begins
 * with a player that is already created and resumed. tearDown clears the URL and reapplies the
 * config before stopping the server, so a later test does not inherit this server's address.
 */
package com.baidu.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.gamedetail.ActivityGameDetail;
import com.baidu.gamecenter.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** A discussion's video played as VideoPlayActivity.launch opens it, through Android's media classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayActivityTest {

    private StoreServer server;
    private VideoPlayActivity player;

    @Before
    public void setUp() throws Exception {
        // The base URL exists only once the server has started, so ConfigStore and the video link
        // are both set from it afterwards.
        server = StoreServer.start();
        ConfigStore.setServerUrl(server.baseUrl());
        // applyConfig follows each setServerUrl call, here and in tearDown, so the application's
        // config is reapplied whenever the URL changes.
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = new AppInfo();
        app.setDocid("1001");
        app.setPackageid("3000");
        ShareContent share = new ShareContent();
        share.setTitle("Tank Battle");
        // Launch arguments: an app with docid 1001 and packageid 3000, an .mp4 link, id 702, the
        // number 3 that the first test later expects as the result code, and share content titled
        // Tank Battle.
        VideoPlayActivity.launch(host, app, server.baseUrl() + "/video/702.mp4", "702", 3, share);
        // The .mp4 path starts the player for a result, so its intent is taken from the host's
        // started-for-result queue.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, so the player's views exist before any test reads
        // them.
        player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        ConfigStore.setServerUrl(null);
        ConfigStore.applyConfig(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void preparedVideoPlaysAndIsSavedOnceThenOpensItsGame() throws Exception {
        // Calls the prepared listener the player registered on its VideoView, as if the media were
        // ready; the MediaPlayer argument is null because none of the assertions depend on it.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        assertFalse(player.loadingDialog.isShowing());
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.controlPanel.getVisibility());

        // Sharing is checked only through the hasChanged flag it sets.
        player.findViewById(R.id.share).performClick();
        assertTrue(player.hasChanged);
        player.findViewById(R.id.details).performClick();
        // The details button must start ActivityGameDetail and finish the player with result code
        // 3, the value passed to launch in setUp.
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(ActivityGameDetail.class.getName(), next.getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertEquals(3, shadowOf(player).getResultCode());
        // Runs whatever the clicks posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPlaybackErrorOffersToExit() {
        // Error what=1, extra=0 on the VideoView's listener: the loading dialog must close and an
        // exit dialog must open.
        shadowOf(player.videoView).getOnErrorListener().onError(null, 1, 0);
        assertFalse(player.loadingDialog.isShowing());
        // button1 is the dialog's positive button; the player finishes only after the looper has
        // been drained.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoInAnotherFormatGoesToAPlayerWithItsLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/video/702.flv";
        VideoPlayActivity.launch(host, new AppInfo(), url, "702", 3, new ShareContent());
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals("video/*", view.getType());
    }
}
