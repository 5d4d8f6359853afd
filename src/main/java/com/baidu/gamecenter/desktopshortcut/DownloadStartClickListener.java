/*
 * Click handler that starts or restarts a download. With a connection it runs DownloadUtil's
 * network check and, if that passes, queues the app in AppManager; without one it shows a long
 * no-network toast.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;
import android.widget.Toast;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.DownloadState;
import com.baidu.gamecenter.util.NetworkUtils;

class DownloadStartClickListener
  implements View.OnClickListener
{
  
  final AppGridAdapter shortcut;
  final AppItem appInfo;

  DownloadStartClickListener(AppGridAdapter shortcut, AppItem appInfo)
  {
    this.shortcut = shortcut;
    this.appInfo = appInfo;
  }

  public void onClick(View clickedView)
  {
    if (NetworkUtils.isNetworkConnected(shortcut.context))
    {
      if (DownloadUtil.checkNetworkAndWarn(shortcut.context))
      {
        // The failure flag is cleared and the state set to DOWNLOADING before queueing, so the
        // item is no longer marked failed once the manager holds it.
        this.appInfo.setDownloadFailed(false);
        this.appInfo.setState(DownloadState.DOWNLOADING);
        AppManager.getInstance(shortcut.context).queueDownload(appInfo);
      }
    }
    else
      Toast.makeText(shortcut.context, R.string.str_no_network, Toast.LENGTH_LONG).show();
  }
}
