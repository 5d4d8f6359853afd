/*
 * When the current player completes, returns the owner to idle, cancels progress ticks and posts
 * message 4 so the callback's onCompletion runs.
 */
package com.baidu.gamecenter.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;

	CompletionListener(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == owner.player) {
			owner.state = 0;
			owner.progressTask.cancel(false);
			owner.handler.sendEmptyMessage(4);
		}
	}
	
}
