/*
 * Push task listing installed apps that it suggests uninstalling. When allowed, it filters the
 * list, puts the count into the content and shows itself; on tap it opens UninstallAppActivity
 * with this message as an extra.
 */
package com.baidu.gamecenter.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.UninstallAppActivity;
import com.baidu.gamecenter.util.AppUtils;

import java.util.List;

public class UninstallPushTask extends PushMessage
{
  public List apps;

  @Override
  public boolean showIfAllowed(Context paramContext)
  {
    boolean bool = false;
    if (super.showIfAllowed(paramContext))
    {
      // The size is checked after this call on the same list object; a null or empty list shows
      // nothing and returns false.
      AppUtils.filterValidPushes(paramContext, this.apps);
      if ((this.apps != null) && (this.apps.size() > 0))
      {
        // content is a format string; for example, "%d games" with three apps becomes "3 games".
        this.content = String.format(this.content, new Object[] { Integer.valueOf(this.apps.size()) });
        show(paramContext);
        bool = true;
      }
    }
    return bool;
  }

  @Override
  @SuppressLint("InlinedApi")
  public void handle(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, UninstallAppActivity.class);
    localIntent.putExtra("com.baidu.gamecenter.extra.UNINSTALL_MSG", this);
    localIntent.putExtra("need_back2home", true);
    localIntent.addFlags(268435456);
    // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK starts the activity in a fresh task.
    localIntent.addFlags(32768);
    localIntent.setPackage(paramContext.getPackageName());
    paramContext.startActivity(localIntent);
  }
}
