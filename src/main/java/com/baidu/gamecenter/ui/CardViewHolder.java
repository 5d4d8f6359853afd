/*
 * Holds the two header text views cached as a row's view tag.
 */
package com.baidu.gamecenter.ui;

import android.widget.TextView;

class CardViewHolder {
    TextView title;
    TextView subtitle;
}
