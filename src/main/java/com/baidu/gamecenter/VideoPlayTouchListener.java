/*
 * Touch handler for the video area that toggles the control panel on touches with action 0 and
 * logs a statistic event for each touch event it receives.
 */
package com.baidu.gamecenter;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class VideoPlayTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

    VideoPlayTouchListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public boolean onTouch(View p1, MotionEvent p2) {
        // Only action 0 toggles the panel; the statistic event below is logged for every action,
        // including moves and releases.
        if (p2.getAction() == 0) {
            // A visible panel fades out and its pending auto-hide is cancelled, so no later hide
            // runs on a panel that is already hidden.
            if (activity.controlPanel.getVisibility() == View.VISIBLE) {
                activity.controlPanel.clearAnimation();
                activity.controlPanel.setAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out));
                activity.controlPanel.setVisibility(View.GONE);
                activity.handler.removeCallbacks(activity.hideControlsTask);
            } else {
                // A hidden panel fades in, shows the saved state if hasChanged is set, and
                // restarts the 3000 ms auto-hide timer. Removing first keeps a single hide
                // pending.
                activity.controlPanel.clearAnimation();
                activity.controlPanel.setAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));
                activity.controlPanel.setVisibility(View.VISIBLE);
                if (activity.hasChanged) {
                    activity.playIcon.setImageResource(R.drawable.srl_icon);
                    activity.descText.setText(R.string.txt_save_result);
                }
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.handler.postDelayed(activity.hideControlsTask, 3000);
            }
        }
        StatisticProcessor.addEvent(activity.getApplicationContext(), "011705");
        // Returning false lets the touch event go on to other handlers.
        return false;
    }
}
