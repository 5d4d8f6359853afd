/*
 * Click handler that launches the app's package through AppUtils and then, if the adapter has a
 * callback set, asks it to refresh; with no callback the launch still happens.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.util.AppUtils;

class CallbackClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final AppItem appInfo;

  CallbackClickListener(final AppGridAdapter shortcut, final AppItem appInfo)
  {
    this.shortcut = shortcut;
    this.appInfo = appInfo;
  }
  
  public void onClick(View clickedView)
  {
    AppUtils.launchApp(shortcut.context, this.appInfo.getPackageName());
    if (shortcut.callback != null)
      this.shortcut.callback.refresh();
  }
}
