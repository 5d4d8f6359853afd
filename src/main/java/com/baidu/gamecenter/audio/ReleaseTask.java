/*
 * Releases a replaced player on its own thread; asyncPrepare is false from construction until the
 * release finishes, and during that time prepare defers new preparation.
 */
package com.baidu.gamecenter.audio;

import android.media.MediaPlayer;

class ReleaseTask implements Runnable {

	final AudioPlayer owner;
	private MediaPlayer player;

	ReleaseTask(AudioPlayer owner, MediaPlayer player) {
		this.owner = owner;
		this.player = player;
		owner.asyncPrepare = false;
	}

	@Override
	public void run() {
		if (player != null) {
			player.setOnErrorListener(null);
			player.release();
			owner.asyncPrepare = true;
		}
	}
	
}
