/*
 * Holds the recommended-game row's child views; GuessLikeItemView.setupHolder builds it, and it is
 * kept as the row's tag.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnDefaultDownload;

class GuessLikeViewHolder {
    ImageView iconImage;
    TextView nameText;
    TextView ratingText;
    TextView summaryText;
    BtnDefaultDownload downloadButton;
    View divider;
}
