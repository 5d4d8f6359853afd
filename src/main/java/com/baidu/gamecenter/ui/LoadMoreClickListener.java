/*
 * On click, asks the LoadMoreListView for more items and then records a statistic event under a
 * fixed id.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

final class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreListView listView;
    
    LoadMoreClickListener(LoadMoreListView listViewObj) {
        listView = listViewObj;
    }
    
    @Override
    public void onClick(View v) {
        listView.loadMore();
        StatisticProcessor.addEvent(listView.getContext(), "013802");
    }
}
