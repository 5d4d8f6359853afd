/*
 * Holds the gift row's child views; GiftItemView.setupHolder fills it once, and it is stored as
 * the row's tag.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamecenter.ui.BtnGrabGift;

public class GiftViewHolder {
    ImageView coverImage;
    TextView titleText;
    TextView priceText;
    ProgressBar progressBar;
    TextView descText;
    BtnGrabGift grabButton;

    // 已获取
    View giftLayout;
    TextView countText;

    View footerLayout;

    TextView tipText;

    ImageView statusIcon;
}
