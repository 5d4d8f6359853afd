/*
 * Deletes the app's cache directory as soon as the message arrives, without calling the base
 * checks, and does nothing on tap.
 */
package com.baidu.gamecenter.push;

import android.content.Context;

import com.baidu.gamecenter.util.NetworkUtils;

public class ClearCachePushTask extends PushMessage
{
  @Override
  public boolean showIfAllowed(Context paramContext)
  {
    NetworkUtils.deleteDir(paramContext.getCacheDir());
    return true;
  }

  @Override
  public void handle(Context paramContext)
  {
  }
}
