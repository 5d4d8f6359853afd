/*
 * Once the video is prepared, it dismisses the loading dialog, starts playback and fades in the
 * control panel.
 */
package com.baidu.gamecenter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationUtils;

class VideoPlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayActivity activity;

    VideoPlayPreparedListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onPrepared(MediaPlayer p1) {
        activity.loadingDialog.dismiss();
        activity.videoView.start();
        activity.controlPanel.setAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));
        activity.controlPanel.setVisibility(View.VISIBLE);
        // When hasChanged is set, the icon and description switch to the saved state, as in the
        // touch listener's show branch.
        if (activity.hasChanged) {
            activity.playIcon.setImageResource(R.drawable.srl_icon);
            activity.descText.setText(R.string.txt_save_result);
        }
        // Removing any pending hide first leaves a single timer, so the panel hides 3000 ms after
        // this point.
        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.handler.postDelayed(activity.hideControlsTask, 3000);
    }
}
