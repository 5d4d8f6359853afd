/*
 * When the plain alert is dismissed, finishes the activity unless in update mode, where the update
 * flow finishes it instead.
 */
package com.baidu.gamecenter.operate;

import android.content.DialogInterface;

class OperateDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final OperateDialogActivity activity;

  OperateDialogDismissListener(OperateDialogActivity first)
  {
    this.activity = first;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    if (!this.activity.isUpdate)
      this.activity.finish();
  }
}
