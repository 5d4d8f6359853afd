/*
 * Handles the signature-mismatch warning dialog. The positive button dismisses it, starts the
 * download the same way DownloadConfirmListener does on a match, and shows the float tip stamped
 * with the current time; the negative button only records an event.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.DialogInterface;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.floattip.FloatTipView;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadPromptListener
  implements DialogInterface.OnClickListener
{
  final DownloadConfirmListener parent;

  DownloadPromptListener(final DownloadConfirmListener parent)
  {
    this.parent = parent;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (which == -1)
    {
      dialog.dismiss();
      DownloadUtil.changeSilentToNormalUpdate(this.parent.parent.shortcut.context, this.parent.parent.appInfo, this.parent.parent.appInfo.name);
      this.parent.parent.appInfo.setState(DownloadState.DOWNLOADING);
      FloatTipView.getInstance(this.parent.parent.shortcut.context).show(System.currentTimeMillis());
    }
    // Not an else branch, but -1 and -2 are distinct, so at most one branch runs.
    if (which == -2)
      StatisticProcessor.addEvent(this.parent.parent.shortcut.context, "013755");
  }
}
