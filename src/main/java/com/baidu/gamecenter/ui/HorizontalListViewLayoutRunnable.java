/*
 * Runnable whose only job is to request a new layout of the HorizontalListView when it runs.
 */
package com.baidu.gamecenter.ui;

class HorizontalListViewLayoutRunnable implements Runnable {
    final HorizontalListView listView;
    
    HorizontalListViewLayoutRunnable(HorizontalListView listViewObj) {
        listView = listViewObj;
    }
    
    @Override
    public void run() {
        listView.requestLayout();
    }
}
