/*
 * Animation listener for the video screen. When an animation starts it sets the play icon to
 * srl_icon; when it ends it makes the icon visible and switches the description to
 * txt_save_result.
 */
package com.baidu.gamecenter;

import android.view.View;
import android.view.animation.Animation;

class VideoPlayAnimEndListener implements Animation.AnimationListener {
    final VideoPlayActivity activity;

    VideoPlayAnimEndListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onAnimationEnd(Animation p1) {
        activity.playIcon.setVisibility(View.VISIBLE);
        activity.playIcon.setImageResource(R.drawable.srl_icon);
        activity.descText.setText(R.string.txt_save_result);
    }

    @Override
    public void onAnimationRepeat(Animation p1) {
    }

    @Override
    public void onAnimationStart(Animation p1) {
        activity.playIcon.setImageResource(R.drawable.srl_icon);
    }
}
