/*
 * Exercises the shared AudioPlayer through a PlaybackCallback that appends one string per call to
 * events, and checks those strings together with getState() numbers. playSong registers a 180000
 * ms media entry with ShadowMediaPlayer for the song's data source before calling play, because
 * the shadow needs media info before it can prepare that source. It then idles the main looper for
 * 200 ms so the prepare completes. The error test also reaches into the player's MediaPlayer and
 * its progress task.
 */
package com.baidu.gamecenter.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The history's in-app audio player: a received song is prepared, played and stopped, each step
 * reported to the row's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioPlayerTest {

    /**
     * Callback calls in the order they arrive; each test instance gets a new, empty list.
     */
    private final List<String> events = new ArrayList<String>();

    private final PlaybackCallback callback = new PlaybackCallback() {
        public void onStop() {
            events.add("stop");
        }

        public void onPrepared(int duration) {
            events.add("prepared " + duration);
        }

        public void onError() {
            events.add("error");
        }

        // Progress ticks are not recorded, so events holds only prepare, stop, error and
        // completion.
        public void onProgress(int position, int duration) {
        }

        public void onCompletion() {
            events.add("completion");
        }
    };

    /** Plays a received 3-minute song and lets its prepare finish. */
    private AudioPlayer playSong() {
        Context context = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("file:///sdcard/BaiduShare/audio/song.mp3");
        // MediaInfo(180000, 0) sets a 180000 ms duration and no preparation delay, which is why
        // the first event reads "prepared 180000".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        AudioPlayer player = AudioPlayer.getInstance(context);
        player.play(song, callback);
        // A player left from an earlier play defers this prepare by 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return player;
    }

    @Test
    public void receivedSongPlaysAndStops() {
        AudioPlayer player = playSong();
        // After prepare the state must be 2, and after stop it must be 0; these numbers are
        // compared exactly as getState returns them.
        assertEquals(2, player.getState());
        assertEquals("prepared 180000", events.get(0));

        player.stop();
        assertEquals(0, player.getState());
        assertEquals("stop", events.get(1));
    }

    @Test
    public void aPlayerErrorStopsTheProgressTicks() {
        AudioPlayer player = playSong();
        assertFalse(player.progressTask.isCancelled());

        // Fires the error listener on the player's underlying MediaPlayer; idle() lets any posted
        // handling run before state 3 and the cancelled progress task are checked.
        shadowOf(player.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, player.getState());
        assertEquals("error", events.get(events.size() - 1));
        assertTrue(player.progressTask.isCancelled());
    }

    @Test
    public void missingSongReportsAnError() {
        AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        // A null Uri must still leave the player in state 0, with "error" as the first event.
        player.play(null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getState());
        assertEquals("error", events.get(0));
    }
}
