/*
 * Click handler that asks the shared AppManager to pause the download of its app, passing true as
 * the second argument; it touches no view itself.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;

class PauseClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final AppItem appInfo;

  PauseClickListener(AppGridAdapter shortcut, AppItem appInfo)
  {
    this.shortcut = shortcut;
    this.appInfo = appInfo;
  }

  public void onClick(View clickedView)
  {
    AppManager.getInstance(shortcut.context).pauseDownload(this.appInfo, true);
  }
}
