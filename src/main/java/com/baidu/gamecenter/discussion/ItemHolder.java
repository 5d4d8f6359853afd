/*
 * Caches the child views of one post row, including its footer, so fillItemView can rebind a
 * recycled view without looking them up again.
 */
package com.baidu.gamecenter.discussion;

import android.view.View;
import android.widget.TextView;

class ItemHolder {
    TextView titleView;
    TextView contentText;
    TextView moreText;
    View topDivider;
    View contentLayout;
    View moreLayout;

}
