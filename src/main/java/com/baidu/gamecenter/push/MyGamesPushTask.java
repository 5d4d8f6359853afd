/*
 * Push task that, when allowed, starts an AppUpdater refresh carrying itself, and on tap opens
 * MyGamesActivity marked as coming from a notification.
 */
package com.baidu.gamecenter.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.myapp.MyGamesActivity;
import com.baidu.gamecenter.myapp.helper.AppUpdater;

public class MyGamesPushTask extends PushMessage
{
  @Override
  public boolean showIfAllowed(Context paramContext)
  {
    boolean bool = false;
    if (super.showIfAllowed(paramContext))
    {
      // The refresh receives this task so it can show it once the data is current.
      AppUpdater.getInstance(paramContext).startRefreshWithPush(false, false, this);
      bool = true;
    }
    return bool;
  }

  @Override
  public void handle(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, MyGamesActivity.class);
    localIntent.putExtra("extra_fpram", this.fParam);
    localIntent.putExtra("appmanager_intent_extra_key", 0);
    localIntent.putExtra("appmanager_intent_extra_from_notification_key", true);
    localIntent.putExtra("appupdate_intent_extra_from_notification_key", true);
    // FLAG_ACTIVITY_NEW_TASK, which an activity start from a non-activity context needs.
    localIntent.addFlags(268435456);
    localIntent.setPackage(paramContext.getPackageName());
    paramContext.startActivity(localIntent);
  }
}
