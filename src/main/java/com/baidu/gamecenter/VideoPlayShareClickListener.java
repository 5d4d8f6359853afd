/*
 * Share button handler that pauses the video if it is playing and opens the SocialShare panel over
 * the window's decor view with the activity's share content.
 */
package com.baidu.gamecenter;

import android.view.View;

import com.baidu.cloudsdk.social.share.SocialShare;

class VideoPlayShareClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayShareClickListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(View p1) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
        }
        // Share results come back to a new VideoPlayShareListener that holds this listener.
        SocialShare.getInstance(activity).show(activity.getWindow().getDecorView(), activity.shareContent, SocialShare.Theme.LIGHT, new VideoPlayShareListener(this));
    }
}
