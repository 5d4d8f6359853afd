/*
 * Reacts to adapter changes on a HorizontalListView: a data change flags a pending reset under the
 * view's lock, while invalidation resets layout at once; both then redraw and relayout.
 */
package com.baidu.gamecenter.ui;

import android.database.DataSetObserver;

class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;
    
    HorizontalListViewDataObserver(HorizontalListView listViewObj) {
        listView = listViewObj;
    }
    
    @Override
    public void onChanged() {
        synchronized(listView) {
            listView.pendingReset = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }
    
    @Override
    public void onInvalidated() {
        listView.resetLayout();
        listView.invalidate();
        listView.requestLayout();
    }
}
