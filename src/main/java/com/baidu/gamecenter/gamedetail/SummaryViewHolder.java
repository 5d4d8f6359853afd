/*
 * Holds the child views of a type-1 row, which serves both articles and recent discussions. This
 * includes the load-more row, which only the section's last row shows.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.EllipsizingTextView;

class SummaryViewHolder {
    View headerDivider;
    View clickArea;
    ImageView icon1;
    ImageView icon2;
    ImageView avatarView;
    View imageFrameA;
    View imageFrameB;
    View imageFrame;
    EllipsizingTextView contentText;
    TextView nameText;
    View replyContainer;
    TextView replyLabel;
    View replyDivider;
    View lastDivider;
}
