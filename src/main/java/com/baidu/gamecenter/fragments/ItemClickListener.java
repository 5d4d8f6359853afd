/*
 * Handles taps on the recommendation grid of a SearchResultFragment. It records statistic event
 * 013008 with the tapped app's install state, then opens that app's content page.
 */
package com.baidu.gamecenter.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchResultFragment fragment;

  ItemClickListener(SearchResultFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The item comes from the grid's own adapter, so position indexes the recommendation list
    // rather than the main result list.
    AppInfo appInfo = (AppInfo)this.fragment.gridView.getAdapter().getItem(position);
    StatisticProcessor.addEventValues(this.fragment.context, "013008", appInfo.getInstallState());
    AppUtils.openAppContent(this.fragment.context, appInfo);
  }
}
