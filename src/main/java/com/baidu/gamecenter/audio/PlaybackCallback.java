/*
 * Playback events; all but onStop arrive through AudioPlayer's handler messages.
 */
package com.baidu.gamecenter.audio;

public interface PlaybackCallback {
	void onStop();
	void onPrepared(int duration);
	void onError();
	void onProgress(int position, int duration);
	void onCompletion();
}
