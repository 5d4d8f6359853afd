/*
 * Handles the two buttons of the install dialog that OpenOrDownloadClickListener shows. The
 * negative button launches the app and logs an event. The positive button, once a network check
 * passes, compares the server's signature MD5 with the local one and either starts the download
 * directly or routes the choice through a warning dialog handled by DownloadPromptListener.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.util.AppUtils;

class DownloadConfirmListener
  implements DialogInterface.OnClickListener
{
  final OpenOrDownloadClickListener parent;//外包装类

  DownloadConfirmListener(final OpenOrDownloadClickListener parent)
  {
    this.parent = parent;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE; any other value does
    // nothing.
    if (which == -2)
    {
      AppUtils.launchApp(this.parent.shortcut.context, this.parent.appInfo.getPackageName());
      StatisticProcessor.addEvent(this.parent.shortcut.context, "012207");
    }
    else if ((which == -1) && (DownloadUtil.checkNetworkAndWarn(this.parent.shortcut.context)))
    {
      // An empty server or local MD5 is treated like a mismatch, so the warning appears whenever
      // either side is missing.
      if ((TextUtils.isEmpty(this.parent.appInfo.serverSignMd5)) || (TextUtils.isEmpty(this.parent.appInfo.getSignMd5(this.parent.shortcut.context))) || (!this.parent.appInfo.serverSignMd5.equals(this.parent.appInfo.getSignMd5(this.parent.shortcut.context))))
      {
        DownloadPromptListener promptListener = new DownloadPromptListener(this);
        new AlertDialogBuilder(this.parent.shortcut.context).setNegativeButton(R.string.install_failed_manual_btn, promptListener).setTitle(R.string.install_failed_prompt).setPositiveButton(R.string.btn_ok, promptListener).setMessage(R.string.signature_not_correct).create().show();
      }
      else
      {
        DownloadUtil.changeSilentToNormalUpdate(this.parent.shortcut.context, this.parent.appInfo, this.parent.appInfo.name);
        this.parent.appInfo.setState(DownloadState.DOWNLOADING);
        StatisticProcessor.addEvent(this.parent.shortcut.context, "012205");
      }
    }
  }
}
