/*
 * Plays one audio source at a time through a shared MediaPlayer wrapper obtained with getInstance.
 * play records the source and callback, creates a Handler on the calling thread and calls prepare.
 * prepare hands the previous player to a ReleaseTask thread and builds a fresh one, whose
 * listeners ignore events from any player that is no longer current. Player events and one-second
 * progress ticks from the executor become handler messages 1 to 4, which MessageCallback passes to
 * the PlaybackCallback.
 */
package com.baidu.gamecenter.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.baidu.gamecenter.util.NamedThreadFactory;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public final class AudioPlayer {

    private static final String TAG = AudioPlayer.class.getSimpleName();

	// 0 idle, 1 preparing, 2 playing, 3 error
	int state = 0;
	private Context appContext;
	MediaPlayer player;
	Handler handler;
	Future progressTask;
	ScheduledExecutorService executor;
	PlaybackCallback callback;
	static private AudioPlayer instance;
	private Uri dataUri;
	private String dataPath;
	/**
	 * Written from the ReleaseTask thread, hence volatile; it is false while a replaced player is
	 * still being released.
	 */
	volatile boolean asyncPrepare = true;

	private AudioPlayer(Context context) {
		this.appContext = context.getApplicationContext();
		this.executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("AudioPlayerAsync"));
	}

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer(context);
		}
		return instance;
	}

	private Handler.Callback messageCallback = new MessageCallback(this);

	private void prepare() throws IOException {
		if (progressTask != null) {
			progressTask.cancel(false);
		}
		if (player != null) {
			new Thread(new ReleaseTask(this, player)).start();
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(new PreparedListener(this));
		player.setOnErrorListener(new ErrorListener(this));
		player.setOnCompletionListener(new CompletionListener(this));
		if (dataPath != null) {
			player.setDataSource(dataPath);
		} else {
			player.setDataSource(appContext, dataUri);
		}
		// While an old player is still being released, preparation waits 200 ms, and
		// PrepareRetryTask prepares only if this player is still current.
		if (asyncPrepare) {
			player.prepareAsync();
		} else {
			handler.postDelayed(new PrepareRetryTask(this, player), 200);
		}
	}

	public synchronized void stop() {
		try {
			if (player != null && player.isPlaying()) {
				player.stop();
			}
		} catch (Exception e) {
		}
		if (progressTask != null) {
			progressTask.cancel(false);
		}
		// The player is stopped but not released; onStop runs directly on the caller's thread, not
		// through the handler.
		state = 0;
		if(callback != null) {
			callback.onStop();
		}
	}

	public synchronized void play(Uri uri, PlaybackCallback callback) {
		this.dataPath = null;
		this.callback = callback;
		this.dataUri = uri;
		this.handler = new Handler(this.messageCallback);
		state = 1;
		if (uri == null && callback != null) {
			handler.sendEmptyMessage(2);
			state = 0;
		} else {
			try {
				prepare();
			} catch (Exception e) {
				handler.sendEmptyMessage(2);
				state = 0;
			}
		}
	}

	public synchronized boolean isPlaying() {
	    boolean result = false;
	    if (player != null) {
	        try {
	            result = player.isPlaying();
	        } catch (Exception e) {
	        }
	    }
	    return result;
	}

	public int getState() {
	    return state;
	}
}
