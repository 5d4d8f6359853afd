/*
 * Caches the child views of one text discussion row; TextDiscussProvider.createViewHolder creates
 * it and keeps it as the row's tag.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TextViewHolder {

    TextView title;
    ImageView icon;
    TextView countText;
    TextView descText;
    View divider;
    TextView hintText;
}
