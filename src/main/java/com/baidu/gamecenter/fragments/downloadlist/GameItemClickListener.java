/*
 * Click handler tied to one app's info area in a new-game row. It opens that app's content page
 * and logs event 014301 with the app's doc id.
 */
package com.baidu.gamecenter.fragments.downloadlist;

import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class GameItemClickListener
  implements View.OnClickListener
{
  final GameItemProvider provider;
  final AppInfo appInfo;

  GameItemClickListener(GameItemProvider provider, AppInfo appInfo)
  {
    this.provider = provider;
    this.appInfo = appInfo;
  }

  @Override
  public void onClick(View view)
  {
    AppUtils.openAppContent(view.getContext(), this.appInfo);
    StatisticProcessor.addEventValues(view.getContext(), "014301", new String[] { this.appInfo.getDocid() });
  }
}
