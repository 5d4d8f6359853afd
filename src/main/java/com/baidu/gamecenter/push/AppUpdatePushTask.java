/*
 * Push task for one package and version code. When the base checks allow it and
 * AppUtils.hasInstalledApp reports false for the package, it starts an AppUpdater refresh that
 * carries this task, and that refresh later calls show, which looks the package up among
 * AppManager's waiting items. A notification is posted only when the first waiting item for the
 * package is not installing, matches versionCode and is not yet downloaded. Tapping it runs
 * handle, which marks the package as notified and opens MyGamesActivity.
 */
package com.baidu.gamecenter.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.myapp.helper.AppUpdater;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.PrefUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class AppUpdatePushTask extends PushMessage
{
  /**
   * Both are filled by PushMessageParser from package_name and version_code, and optInt gives 0
   * when the key is missing.
   */
  public String packageName = "";
  public int versionCode = 0;

  @Override
  public boolean showIfAllowed(Context paramContext)
  {
    boolean bool = false;
    if ((super.showIfAllowed(paramContext)) && (!AppUtils.hasInstalledApp(paramContext, this.packageName)))
    {
      // Passing this lets the refresh call back into show once the waiting list is current.
      AppUpdater.getInstance(paramContext).startRefreshWithPush(false, false, this);
      bool = true;
    }
    return bool;
  }

  @Override
  public String toString()
  {
    return super.toString() + " mPackageName = " + this.packageName + "  mVersionCode =" + this.versionCode;
  }

  @Override
  public void handle(Context paramContext)
  {
    if (!AppUtils.hasInstalledApp(paramContext, this.packageName))
    {
      Intent localIntent = new Intent(paramContext, MyGamesActivity.class);
      localIntent.putExtra("extra_fpram", this.fParam);
      localIntent.putExtra("appmanager_intent_extra_key", 0);
      PrefUtils.markNotified(paramContext, this.packageName);
      // FLAG_ACTIVITY_NEW_TASK, which an activity start from a non-activity context needs.
      localIntent.addFlags(268435456);
      localIntent.setPackage(paramContext.getPackageName());
      paramContext.startActivity(localIntent);
    }
  }

  @Override
  public void show(Context paramContext)
  {
    // shown from the refresh broadcast, whose receivers run in no set order: load the refreshed list first
    AppManager.getInstance(paramContext).refreshAll();
    // Copying the values into a new list means the loop walks a snapshot and is not disturbed if
    // the waiting map changes meanwhile.
    Iterator localIterator = new ArrayList(AppManager.getInstance(paramContext).getWaitingItems().values()).iterator();
    AppItem localAppItem;
    // the first waiting item of this package decides; it must not be installing and must match the pushed version
    while (true)
    {
      if (localIterator.hasNext())
      {
        localAppItem = (AppItem)localIterator.next();
        if (!TextUtils.equals(localAppItem.getPackageName(), this.packageName))
          continue;
        if (!localAppItem.isInstallRunning())
        {
          if (localAppItem.newVersionCode != this.versionCode)
            localAppItem = null;
          break;
        }
      }
      // Reached when the iterator runs out with no match, or when the first matching item is
      // installing.
      localAppItem = null;
      break;
    }
    if ((localAppItem != null) && (!AppManager.getInstance(paramContext).isDownloaded(localAppItem)))
    {
      // On API 16 and up, except for one device model, the base showNotification is used with the
      // item; otherwise the plain base show is used.
      if ((Build.VERSION.SDK_INT >= 16) && (!TextUtils.equals(Build.MODEL, "Coolpad 5879")))
        super.showNotification(paramContext, localAppItem);
      else
        super.show(paramContext);
    }
  }
}
