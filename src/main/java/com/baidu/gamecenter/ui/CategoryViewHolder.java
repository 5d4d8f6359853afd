/*
 * Caches the subviews of one category row so bindView looks them up only once per inflated view.
 */
package com.baidu.gamecenter.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

    ImageView banner;
    View container;
    View divider;
    ImageView icon;
    TextView title;
    TextView countLabel;

}
