/*
 * Starts the current player once prepared, but only while the state is still preparing, so a stop
 * during preparation keeps it silent; it then posts message 1 and schedules progress ticks every
 * second, starting at once.
 */
package com.baidu.gamecenter.audio;

import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer owner;

	PreparedListener(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == owner.player && owner.state == 1) {
			owner.state = 2;
			mp.start();
			owner.handler.sendEmptyMessage(1);
			owner.progressTask = owner.executor.scheduleAtFixedRate(new ProgressTask(this), 0, 1, TimeUnit.SECONDS);
		}
	}
	
}
