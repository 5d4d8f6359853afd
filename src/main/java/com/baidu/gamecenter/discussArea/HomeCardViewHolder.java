/*
 * Holds one home card's views; initHolder fills it and stores it as the root view's tag.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HomeCardViewHolder {
    View rootView;
    View contentLayout;
    ImageView imageView;
    TextView titleView;
    View vipBadge;
    HomeCardScrollUpdateView scrollView;
}
