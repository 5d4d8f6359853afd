/*
 * Holds every child view of a type-0 row. One holder serves both discussion and forum post rows,
 * and GameDetailAdapter shows one group of areas and hides the other on each bind.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.EllipsizingTextView;

class QuestionViewHolder {
    View topDivider;
    TextView titleText;
    View avatarFrame;
    ImageView avatar;
    TextView tagText;
    ImageView countIcon;
    TextView countText;
    TextView authorText;
    TextView timeText;
    View itemArea;
    View questionArea;
    View imageArea;
    View commentArea;
    ImageView mediaIcon;
    ImageView imageA;
    ImageView imageB;
    View imageRow;
    View imageRowA;
    View imageRowB;
    EllipsizingTextView summaryText;
    TextView replyCount;
    TextView contentText;
    View footerLine;
    View bottomDivider;
}
