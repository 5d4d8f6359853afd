/*
 * On click, launches the app by package name through the adapter's context, then records a
 * statistics event whose id depends on the adapter's tab type. Tab types other than 0 and 1 launch
 * the app without recording anything.
 */
package com.baidu.gamecenter.myapp.local;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ItemActionClickListener implements View.OnClickListener {
  final AppItem app;
  final MyGamesAdapter adapter;

  ItemActionClickListener(MyGamesAdapter adapter, AppItem app) {
    this.adapter = adapter;
    this.app = app;
  }

  @Override
  public void onClick(View arg0) {
    AppUtils.launchApp(this.adapter.context, this.app.getPackageName());
    if (this.adapter.tabType == 0)
      StatisticProcessor.addEventValue(this.adapter.context, "017322", this.app.getPackageName());
    else if (this.adapter.tabType == 1)
      StatisticProcessor.addEventValue(this.adapter.context, "0111102", this.app.getPackageName());
  }
}
