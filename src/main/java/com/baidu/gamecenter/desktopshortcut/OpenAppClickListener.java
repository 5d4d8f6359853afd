/*
 * Click handler that shows the pressed state, posts the adapter's dismiss task, launches the app's
 * package and records a statistic event.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class OpenAppClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final View view;
  final AppItem appInfo;

  OpenAppClickListener(AppGridAdapter shortcut,View view,  AppItem appInfo)
  {
    this.shortcut = shortcut;
	this.view = view;
    this.appInfo = appInfo;
  }
  
  public void onClick(View clickedView)
  {
    clickedView.setPressed(true);
    clickedView.invalidate();
    // The task is posted, so it runs after the launch call and the event below, not before them.
    this.view.post(shortcut.dismissTask);
    AppUtils.launchApp(shortcut.context, appInfo.getPackageName());
    StatisticProcessor.addEvent(shortcut.context, "012218");
  }
  
  
}
