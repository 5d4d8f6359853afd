/*
 * Fades the title bar in as the folding content scrolls, driven by the position the folding view
 * reports. Between 1 and titleBarHeight it shows the title, back and share views, with alpha
 * growing with the position. At 0 it restores the comment and status text. Any other value makes
 * the bar fully opaque.
 */
package com.baidu.gamecenter;

import android.view.MotionEvent;

import com.baidu.gamecenter.util.NetworkUtils;

class AppContentScrollListener
    implements com.baidu.gamecenter.ui.FoldingCallback
{

    final AppContentActivity activity;

    AppContentScrollListener(AppContentActivity appcontentactivity)
    {
        super();
        activity = appcontentactivity;
    }

    public void onMotion(MotionEvent motionevent)
    {
    }

    public void onPositionChanged(int i)
    {
        // Nothing changes while simple mode is both active and enabled.
        if (!NetworkUtils.isSimpleMode(activity) || !NetworkUtils.isSimpleModeEnabled(activity))
            if (i > 0 && i <= activity.titleBarHeight)
            {
                activity.commentText.setVisibility(8);
                activity.statusText.setVisibility(8);
                activity.backButton.setVisibility(0);
                activity.shareIcon.setVisibility(0);
                activity.titleText.setVisibility(0);
                // Alpha scales linearly. With titleBarHeight 100 and position 50, j is 127, giving
                // background 0x7FFFFFFF and text color 0x7F333333.
                int j = (i * 255) / activity.titleBarHeight;
                activity.moreIcon.setBackgroundColor(0xffffff | j << 24);
                activity.titleText.setTextColor(j << 24 | 0x333333);
                activity.moreIcon.setClickable(true);
            } else
            if (i == 0)
            {
                activity.backButton.setVisibility(8);
                activity.shareIcon.setVisibility(8);
                activity.titleText.setVisibility(8);
                activity.commentText.setVisibility(0);
                activity.statusText.setVisibility(0);
                activity.moreIcon.setBackgroundColor(0);
                activity.moreIcon.setClickable(false);
            } else
            {
                // -1 is opaque white; this branch also covers negative positions.
                activity.moreIcon.setBackgroundColor(-1);
                activity.moreIcon.setClickable(true);
                activity.titleText.setTextColor(0xff333333);
            }
    }
}
