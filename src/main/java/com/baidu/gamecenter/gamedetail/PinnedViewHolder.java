/*
 * Holds the child views of one pinned row for reuse by GameDetailAdapter.
 */
package com.baidu.gamecenter.gamedetail;

import android.view.View;
import android.widget.TextView;

class PinnedViewHolder {
    View topDivider;
    TextView titleText;
    TextView subtitleText;
    TextView statusText;
    View bottomDivider;
}
