/*
 * Dialog button handler that asks the adapter to cancel the task for the app, passing the view
 * that opened the dialog; it ignores which button fired.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.DialogInterface;
import android.view.View;

class ShortcutConfirmListener
  implements DialogInterface.OnClickListener
{
  final ShortcutDialogClickListener parent;
  final View view;

  ShortcutConfirmListener(final ShortcutDialogClickListener parent, final View view)
  {
    this.parent = parent;
    this.view = view;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.parent.shortcut.cancelTask(this.view, this.parent.appInfo);
  }
}
