/*
 * Holds the discussion row's child views; DiscussItemView.setupHolder fills it once, and it is
 * read back from the row's tag on each bind.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.EllipsizingTextView;

public class DiscussViewHolder {
 
    TextView titleText;
    ImageView firstImage;
    ImageView secondImage;
    ImageView avatarImage;
    EllipsizingTextView contentText;
    View firstImageLayout;
    View secondImageLayout;
    View avatarLayout;
    TextView timeText;
    ImageView typeIcon;
    TextView statusText;
    TextView countText;
    View bottomBar;
}
