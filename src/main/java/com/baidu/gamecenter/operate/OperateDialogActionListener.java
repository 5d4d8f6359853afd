/*
 * Handles a tap on the dialog's body area. Action 0 opens the app's content page. Action 1 returns
 * at once and keeps the activity open. Any other action opens the configured typed page. In both
 * opening cases the activity then finishes.
 */
package com.baidu.gamecenter.operate;

import android.view.View;

import com.baidu.gamecenter.util.AppUtils;

class OperateDialogActionListener
  implements View.OnClickListener
{
  final OperateDialogActivity activity;

  OperateDialogActionListener(OperateDialogActivity first)
  {
    this.activity = first;
  }

  @Override
  public void onClick(View v)
  {
    if (this.activity.actionType == 0)
      AppUtils.openAppContent(this.activity.getApplicationContext(), this.activity.downloadInfo);
    else {
      if (this.activity.actionType == 1)
        return;
      AppUtils.openTypedPage(this.activity.getApplicationContext(), this.activity.dataUrl, this.activity.pageType, this.activity.pageName, this.activity.source);
    }
    this.activity.finish();
  }
}
