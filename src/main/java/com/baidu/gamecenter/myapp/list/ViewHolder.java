/*
 * Caches the child views of one list row after a single findViewById pass; getView stores it in
 * the row's tag and reuses it when the view is recycled.
 */
package com.baidu.gamecenter.myapp.list;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView sizeView;
    TextView appNameView;
    TextView summaryView;
    ImageView iconView;
    RatingBar ratingBar;
    TextView actionButton;
    RelativeLayout container;
    TextView tagView;
    ImageView badgeView;
}
