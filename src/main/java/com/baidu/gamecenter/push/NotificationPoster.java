/*
 * Posts notifications that tell the user no download is needed for an AppItem, with text built
 * from one of several string resources. Each built notification is cached with its id in a static
 * map, so a repeat push for the same item reposts that notification under the same id instead of
 * adding another.
 */
package com.baidu.gamecenter.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.myapp.AppItem;

import java.util.HashMap;

class NotificationPoster
{
  /**
   * Shared by every poster, keyed by item key followed by version code, and never cleared here.
   */
  private static HashMap notificationCache = new HashMap();

  public void showNotification(Context paramContext, AppItem paramAppItem, int paramInt, String paramString)
  {
    // A cache hit reuses the earlier text and id even if paramInt or paramString differ this time.
    CachedNotification localCachedNotification = (CachedNotification)notificationCache.get(paramAppItem.getKey() + paramAppItem.versionCode);
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    int i;
    Notification localNotification;
    if (localCachedNotification != null)
    {
      i = localCachedNotification.notificationId;
      localNotification = localCachedNotification.notification;
    }
    else
    {
      String str1 = paramContext.getResources().getString(R.string.push_noneed_download_notification_title);
      String str2;
      // The resource decides the format arguments: the installed string takes the app name and
      // paramString, the lower-version string also takes the item's versionName, and any other
      // takes only the app name.
      if (paramInt == R.string.push_installed_notification)
        str2 = paramContext.getResources().getString(paramInt, new Object[] { paramAppItem.getAppName(paramContext), paramString });
      else if (paramInt == R.string.push_noneed_download_lower_version_notification)
        str2 = paramContext.getResources().getString(paramInt, new Object[] { paramAppItem.getAppName(paramContext), paramString, paramAppItem.versionName });
      else
        str2 = paramContext.getResources().getString(paramInt, new Object[] { paramAppItem.getAppName(paramContext) });
      localNotification = new Notification(R.drawable.push_notification_icon, str2, System.currentTimeMillis());
      Intent localIntent = new Intent();
      localIntent.setPackage(paramContext.getPackageName());
      localNotification.setLatestEventInfo(paramContext, str1, str2, PendingIntent.getActivity(paramContext, 0, localIntent, 0));
      // FLAG_AUTO_CANCEL, so the notification goes away when tapped.
      localNotification.flags |= 0x10;
      CachedNotification localCachedNotification2 = new CachedNotification();
      // Keeps the low 28 bits of the clock, so the id is always a non-negative int; two ids
      // collide only if their times share those bits.
      i = (int)(System.currentTimeMillis() & 0xFFFFFFFL);
      localCachedNotification2.notification = localNotification;
      localCachedNotification2.notificationId = i;
      notificationCache.put(paramAppItem.getKey() + paramAppItem.versionCode, localCachedNotification2);
    }
    try
    {
      // Exceptions from notify are swallowed, so a failure posts nothing and leaves the cache
      // entry in place.
      localNotificationManager.notify(i, localNotification);
    }
    catch (Exception localException)
    {
    }
  }
}
