/*
 * Long-press handler for an installed app's grid cell: it passes the view given at construction,
 * not the pressed one, to showPopup, and returns false so the press is not marked consumed.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class InstalledItemLongClickListener
  implements View.OnLongClickListener
{
  final AppGridAdapter shortcut;
  final View view;
  final AppItem appInfo;

  InstalledItemLongClickListener(AppGridAdapter shortcut, View view, AppItem appInfo )
  {
    this.shortcut = shortcut;
	this.view = view;
    this.appInfo = appInfo;
  }

  public boolean onLongClick(View clickedView)
  {
    shortcut.showPopup(view, appInfo);
    return false;
  }
}
