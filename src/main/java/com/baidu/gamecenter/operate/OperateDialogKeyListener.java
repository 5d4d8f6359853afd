/*
 * On the Back key (code 4), cancels the alert if it is showing, which leads to its dismiss
 * listener. Returning false still lets the dialog handle the key itself.
 */
package com.baidu.gamecenter.operate;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OperateDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final OperateDialogActivity activity;

  OperateDialogKeyListener(OperateDialogActivity first)
  {
    this.activity = first;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if ((this.activity.dialog.isShowing()) && (keyCode == 4))
      this.activity.dialog.cancel();
    return false;
  }
}
