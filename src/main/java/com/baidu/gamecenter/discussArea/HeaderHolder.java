/*
 * Holds a header row's title, count and divider views.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;
import android.widget.TextView;

public class HeaderHolder {
    TextView titleText;
    TextView countText;
    View divider;
}
