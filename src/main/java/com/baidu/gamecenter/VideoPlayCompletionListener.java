/*
 * Completion listener for the video player that does nothing when playback finishes.
 */
package com.baidu.gamecenter;

import android.media.MediaPlayer;

class VideoPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    VideoPlayCompletionListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onCompletion(MediaPlayer p1) {
    }
}
