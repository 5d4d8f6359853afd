/*
 * Runs on the AudioPlayer's handler thread and maps message codes to PlaybackCallback calls: 1
 * prepared, 2 error, 3 progress, 4 completion; other codes are ignored.
 */
package com.baidu.gamecenter.audio;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
	final AudioPlayer owner;

	MessageCallback(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			if (owner.callback != null) {
				// Duration is read from the player when the message is handled, not when it was
				// posted.
				owner.callback.onPrepared(owner.player.getDuration());
			}
			break;
		}
		case 2: {
			if (owner.callback != null) {
				owner.callback.onError();
			}
			break;
		}
		case 3: {
			if (owner.callback != null) {
				// Drops ticks queued before stop, completion, an error or a new prepare cancelled
				// the task.
				if (!owner.progressTask.isCancelled()) {
					owner.callback.onProgress(owner.player.getCurrentPosition(), owner.player.getDuration());
				}
			}
			break;
		}
		case 4: {
			if (owner.callback != null) {
				owner.callback.onCompletion();
			}
			break;
		}
		default:
			break;
		}
		return true;
	}
}
