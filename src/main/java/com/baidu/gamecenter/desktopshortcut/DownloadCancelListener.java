/*
 * Cancel handler for the install dialog built by OpenOrDownloadClickListener; it only records a
 * statistic event through the outer listener's adapter context.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.DialogInterface;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class DownloadCancelListener
  implements DialogInterface.OnCancelListener
{
  final OpenOrDownloadClickListener parent;

  DownloadCancelListener(final OpenOrDownloadClickListener parent)
  {
    this.parent = parent;
  }

  public void onCancel(DialogInterface dialog)
  {
    StatisticProcessor.addEvent(this.parent.shortcut.context, "012208");
  }
}
