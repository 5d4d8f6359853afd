/*
 * Click handler keyed on the app's key. The first click shows an install dialog whose buttons go
 * to DownloadConfirmListener and whose cancel goes to DownloadCancelListener, and records that the
 * dialog was shown; later clicks launch the app and log an event carrying its tj value.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.app.Dialog;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.AlertDialogBuilder;
import com.baidu.gamecenter.util.AppUtils;

class OpenOrDownloadClickListener
  implements View.OnClickListener
{
  final AppGridAdapter shortcut;
  final AppItem appInfo;
  
  OpenOrDownloadClickListener(final AppGridAdapter shortcut, final AppItem appInfo)
  {
    this.shortcut = shortcut;
    this.appInfo = appInfo;
  }
  
   @Override
  public void onClick(View clickedView)
  {
    if (!this.shortcut.isUpdateDialogShown(this.appInfo.getKey())){  
         DownloadConfirmListener confirmListener = new DownloadConfirmListener(this);
         // The message inserts the app's display name into install_game_hint.
         Dialog action = new AlertDialogBuilder(shortcut.context).setTitle(R.string.install).setMessage(shortcut.context.getResources().getString(R.string.install_game_hint, new Object[] { appInfo.getAppName(shortcut.context) })).setNegativeButton(R.string.later_install_btn, confirmListener).setPositiveButton(R.string.install_btn, confirmListener).create();
         action.setOnCancelListener(new DownloadCancelListener(this));
         action.show();
        // The key is recorded before any button is pressed, whatever the user later picks.
        this.shortcut.saveDialogShown(this.appInfo.getKey());
    }else{
      AppUtils.launchApp(shortcut.context, appInfo.getPackageName());
      StatisticProcessor.addEventValues(shortcut.context, "012204", new String[] { AppUtils.toAppDetail(shortcut.context, appInfo).getTj() });
    }
  }
}
