/*
 * Closes the image-style operation screen by finishing the activity without running its action.
 */
package com.baidu.gamecenter.operate;

import android.view.View;

class OperateDialogCloseListener
  implements View.OnClickListener
{
  final OperateDialogActivity activity;

  OperateDialogCloseListener(OperateDialogActivity first)
  {
    this.activity = first;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
