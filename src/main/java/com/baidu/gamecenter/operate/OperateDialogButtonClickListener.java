/*
 * Runs the screen's action on confirm and then finishes the activity. In update mode, handleUpdate
 * or its confirm dialog decides when to finish instead.
 */
package com.baidu.gamecenter.operate;

import android.view.View;

class OperateDialogButtonClickListener
  implements View.OnClickListener
{
  final OperateDialogActivity activity;

  OperateDialogButtonClickListener(OperateDialogActivity which)
  {
    this.activity = which;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.performAction();
    if (!this.activity.isUpdate)
      this.activity.finish();
  }
}
