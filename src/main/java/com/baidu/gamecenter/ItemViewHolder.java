package com.baidu.gamecenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a list row's title text and its left and right icons.
 */
class ItemViewHolder {

    public TextView titleText;
    public ImageView leftIcon;
    public ImageView rightIcon;
}
