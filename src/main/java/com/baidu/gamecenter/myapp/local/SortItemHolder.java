/*
 * Caches a sort row's label and check icon so recycled rows skip view lookups.
 */
package com.baidu.gamecenter.myapp.local;

import android.widget.ImageView;
import android.widget.TextView;

class SortItemHolder {
    TextView label;
    ImageView checkIcon;
}
