/*
 * Answers the signature-conflict dialog for an update. The positive button (-1) switches the
 * silent update to a normal one, shows the float tip and finishes. The negative button (-2) only
 * dismisses and finishes. Any other button code does nothing.
 */
package com.baidu.gamecenter.operate;

import android.content.DialogInterface;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.myapp.AppItem;

class OperateInstallConfirmListener
  implements DialogInterface.OnClickListener
{
  final OperateDialogActivity activity;
  final AppItem app;

  OperateInstallConfirmListener(OperateDialogActivity first, AppItem second)
  {
    this.activity = first;
    this.app = second;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (which == -1)
    {
      DownloadUtil.changeSilentToNormalUpdate(this.activity.getApplicationContext(), this.app, this.activity.downloadInfo.getFromParam());
      dialog.dismiss();
      this.activity.showFloatTip();
      this.activity.finish();
    }
    if (which == -2)
    {
      dialog.dismiss();
      this.activity.finish();
    }
  }
}
