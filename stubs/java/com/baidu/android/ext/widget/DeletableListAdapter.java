/*
 * Stands in for the vendor widget library's DeletableListAdapter (not to be had): a list adapter
 * whose rows SwipeListView lets the user swipe away. getRowType(position) says which swipes
 * delete the row (bit flags: 0 none, 1 to the left, 2 to the right, 3 either way);
 * onItemRemoved(position) removes the row's data and returns the position to show afterwards, or
 * REFRESH (-2) when the list only has to be redrawn, or NOT_REMOVED (-1).
 */
package com.baidu.android.ext.widget;

import android.widget.BaseAdapter;

public abstract class DeletableListAdapter extends BaseAdapter {

    public static final int SWIPE_NONE = 0;
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;

    public static final int NOT_REMOVED = -1;
    public static final int REFRESH = -2;

    public int getRowType(int position) {
        return SWIPE_NONE;
    }

    protected abstract int onItemRemoved(int position);

    /** Called by SwipeListView when a row has been swiped away. */
    final int removeItem(int position) {
        int result = onItemRemoved(position);
        if (result != NOT_REMOVED) {
            notifyDataSetChanged();
        }
        return result;
    }
}
