package com.baidu.gamecenter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a tab's title text, its count badge and its left and right icons.
 */
class ItemViewHolder {

    public TextView titleText;
    public TextView countText;
    public ImageView leftIcon;
    public ImageView rightIcon;
}
