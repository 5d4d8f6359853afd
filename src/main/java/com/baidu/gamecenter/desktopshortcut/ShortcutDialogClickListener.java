/*
 * Click handler that posts the adapter's dismiss task on the clicked view and shows a
 * delete-shortcut confirmation dialog. Only the positive button has a listener, which passes the
 * clicked view on to ShortcutConfirmListener; the negative button has none.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.ui.AlertDialogBuilder;

class ShortcutDialogClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final AppItem appInfo;

  ShortcutDialogClickListener(final AppGridAdapter shortcut,final AppItem appInfo)
  {
    this.shortcut = shortcut;
    this.appInfo = appInfo;
  }

   @Override
  public void onClick(View clickedView)
  {
    clickedView.post(this.shortcut.dismissTask);
    new AlertDialogBuilder(shortcut.context).setTitle(R.string.dialog_title_delshortcut).setMessage(R.string.dialog_delshortcut_msg).setPositiveButton(R.string.confirm, new ShortcutConfirmListener(this,clickedView)).setNegativeButton(R.string.cancel, null).show();
  }
}
