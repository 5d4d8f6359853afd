/*
 * Reveals the rows held by a hidden-items row. The ArrayList in item.data is inserted just above
 * that row in the fragment's list, the adapter redraws, and the tab's page type is logged.
 */
package com.baidu.gamecenter.discussArea;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

import java.util.ArrayList;

 class ShowHiddenItemsClickListener implements View.OnClickListener {
     final ListRow item;
     final TagAllAdapter adapter;

     ShowHiddenItemsClickListener(TagAllAdapter tagAllAdapter, ListRow listRow) {
         this.adapter = tagAllAdapter;
         this.item = listRow;
     }

     @Override
     public void onClick(View view) {
         // The clicked row has to be in listRows, or indexOf gives -1 and addAll throws.
         this.adapter.fragment.listRows.addAll(this.adapter.fragment.listRows.indexOf(this.item), (ArrayList) this.item.data);
         this.adapter.notifyDataSetChanged();
         StatisticProcessor.addEventValue(this.adapter.fragment.getActivity(), "011713", String.valueOf(this.adapter.fragment.tabInfo.getPageType()));
     }
 }
