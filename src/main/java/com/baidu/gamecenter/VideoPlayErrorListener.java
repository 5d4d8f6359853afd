/*
 * Player error handler that dismisses the loading dialog and shows the error dialog. Returning
 * true marks the error as handled, so the completion listener is not called.
 */
package com.baidu.gamecenter;

import android.media.MediaPlayer;

class VideoPlayErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayActivity activity;

    VideoPlayErrorListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public boolean onError(MediaPlayer p1, int p2, int p3) {
        activity.loadingDialog.dismiss();
        activity.showErrorDialog();
        return true;
    }
}
