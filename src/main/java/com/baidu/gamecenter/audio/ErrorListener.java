package com.baidu.gamecenter.audio;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer owner;

	ErrorListener(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == owner.player) {
			owner.state = 3;
			// Cancels the progress ticks, so no onProgress queries the failed player after onError.
			if (owner.progressTask != null) {
				owner.progressTask.cancel(false);
			}
			owner.handler.sendEmptyMessage(2);
		}
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
	
}
