/*
 * Scroll listener set on the current tab's list: it makes the header view visible when the scroll
 * state is 1 and hides it for any other state, and it ignores position updates.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.ui.xlistview.LoadMoreListener;
import com.baidu.gamecenter.ui.xlistview.PlaAbsListView;

class TagScrollListener implements LoadMoreListener {
    final TagActivity activity;
    
    TagScrollListener(TagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(PlaAbsListView view, int scrollState) {
        activity.headerView.setVisible(scrollState == 1);
    }

    @Override
    public void onScroll(PlaAbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

}
