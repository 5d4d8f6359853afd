/*
 * Dialog button handler that finishes the video screen, whichever button was pressed.
 */
package com.baidu.gamecenter;

import android.content.DialogInterface;

class VideoPlayExitClickListener implements DialogInterface.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayExitClickListener(VideoPlayActivity p1) {
        activity = p1;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        activity.finish();
    }
}
