/*
 * Callback contract for laying out indexed child views and reporting their offsets.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

public interface ExpandableItemCallback {

    public void onItemLayout(View child, int index, int top);

    public int getChildOffset(int index);
}
