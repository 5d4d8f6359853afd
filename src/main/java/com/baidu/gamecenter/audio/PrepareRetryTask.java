/*
 * Deferred prepareAsync for a player created while its predecessor was still being released; it is
 * skipped once a newer player is current, and on failure it reports an error and resets state to
 * idle.
 */
package com.baidu.gamecenter.audio;

import android.media.MediaPlayer;

class PrepareRetryTask implements Runnable {

	final AudioPlayer owner;
	final MediaPlayer player;

	PrepareRetryTask(AudioPlayer owner, MediaPlayer player) {
		this.owner = owner;
		this.player = player;
	}

	@Override
	public void run() {
		if (player == owner.player) {
			try {
				player.prepareAsync();
			} catch (Exception e) {
				owner.handler.sendEmptyMessage(2);
				owner.state = 0;
			}
		}
	}
	
}
