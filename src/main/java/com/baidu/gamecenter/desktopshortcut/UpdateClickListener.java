/*
 * Click handler that shows the pressed state, posts the adapter's dismiss task, opens the app's
 * detail page through AppUtils.openWebPageDefault with the tag cupdate, and records an event.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.config.UrlConfig;

class UpdateClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final View view;
  final AppItem appInfo;
  
  UpdateClickListener(AppGridAdapter shortcut,View view, AppItem appInfo)
  {
    this.shortcut = shortcut;
	this.view = view;
    this.appInfo = appInfo;
  }
  
  public void onClick(View clickedView)
  {
    clickedView.setPressed(true);
    clickedView.invalidate();
    this.view.post(shortcut.dismissTask);
    
    String onstart = UrlConfig.getInstance(shortcut.context).getAppDetailUrl() + "&pname=" + this.appInfo.getPackageName() + "&pversion=";
    // The version sent is newVersionCode when an update exists, else versionCode; for package a.b
    // with version 7, the URL ends with &pname=a.b&pversion=7.
    if (this.appInfo.isUpdate())
      onstart = onstart + this.appInfo.newVersionCode;
    else
      onstart = onstart + this.appInfo.versionCode;

    AppUtils.openWebPageDefault(shortcut.context, onstart, "cupdate");

    StatisticProcessor.addEvent(shortcut.context, "012217");
  }
}
