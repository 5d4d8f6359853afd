/*
 * Caches the child views of one header card, so fillHeaderView can rebind a recycled view without
 * looking them up again.
 */
package com.baidu.gamecenter.discussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HeaderHolder {
    TextView descText;
    ImageView avatarView;
    View clickLayout;

}
