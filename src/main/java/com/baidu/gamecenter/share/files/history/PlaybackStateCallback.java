/*
 * Mirrors player events into the adapter's shared playback state (selectedFile, currentPositionMs
 * and durationMs) and redraws the list after each one.
 */
package com.baidu.gamecenter.share.files.history;

import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.audio.PlaybackCallback;

class PlaybackStateCallback implements PlaybackCallback
{
	final FileHistoryAdapter owner;

	PlaybackStateCallback(FileHistoryAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onError() {
		// Clearing the selection on error and on completion leaves no row drawn as playing.
		owner.selectedFile = null;
		Toast.makeText(owner.activity, R.string.share_receives_error_playing, Toast.LENGTH_LONG).show();
		owner.notifyDataSetChanged();
	}

	@Override
	public void onPrepared(int duration) {
		owner.currentPositionMs = 0;
		owner.durationMs = duration;
		owner.notifyDataSetChanged();
	}

	@Override
	public void onProgress(int position, int duration) {
		owner.currentPositionMs = position;
		owner.notifyDataSetChanged();
		owner.refreshProgress();
	}

	@Override
	public void onStop() {
		owner.notifyDataSetChanged();
	}

	@Override
	public void onCompletion() {
		owner.selectedFile = null;
		owner.notifyDataSetChanged();
	}
}
