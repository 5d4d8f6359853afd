/*
 * The plain alert's single button runs the activity's action; this listener does not finish the
 * activity itself.
 */
package com.baidu.gamecenter.operate;

import android.content.DialogInterface;

class OperateDialogOkListener
  implements DialogInterface.OnClickListener
{
  final OperateDialogActivity activity;

  OperateDialogOkListener(OperateDialogActivity second)
  {
    this.activity = second;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.performAction();
  }
}
