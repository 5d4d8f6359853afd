/*
 * Runnable that calls the HorizontalListView's snapToNearest when it runs.
 */
package com.baidu.gamecenter.ui;

class HorizontalListViewResetRunnable implements Runnable {
    final HorizontalListView listView;
    
    HorizontalListViewResetRunnable(HorizontalListView listViewObj) {
        listView = listViewObj;
    }
    
    @Override
    public void run() {
        listView.snapToNearest();
    }
}
