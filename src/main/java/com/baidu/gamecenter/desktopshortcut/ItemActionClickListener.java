/*
 * Marks the clicked view pressed and redraws it, posts the adapter's dismiss task on the stored
 * view, then asks the adapter for a delete dialog; the posted task runs after this method returns.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.myapp.AppItem;

class ItemActionClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final View view;
  final AppItem appInfo;
  
  ItemActionClickListener(AppGridAdapter shortcut,View view, AppItem appInfo)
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
    shortcut.showDeleteDialog(appInfo);
  }
}
