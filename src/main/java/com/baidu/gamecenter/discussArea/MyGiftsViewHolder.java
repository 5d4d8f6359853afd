/*
 * Holds the My Gifts row's root view, which serves as the click target.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

public class MyGiftsViewHolder {
    View container;
}
