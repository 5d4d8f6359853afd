/*
 * Turns a push JSON object into a PushMessage subclass chosen by msgtype: 20 clears the cache, 2
 * is an app update, 3 opens my games, 4 is a page notification with images, 5 checks for a client
 * update and 6 lists apps to uninstall. Any other type, or a null object, gives null. After the
 * type-specific fields are set, the fields common to every message are copied.
 */
package com.baidu.gamecenter.push;

import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushMessageParser
{
  public static PushMessage parse(JSONObject paramJSONObject)
  {
    boolean bool = false;
    PushMessage localObject;
    if (paramJSONObject == null)
    {
      localObject = null;
    }
    else
    {
      // optInt returns 0 when msgtype is missing, which matches no branch and yields null.
      int i = paramJSONObject.optInt("msgtype");
      if (i == 20)
      {
        localObject = new ClearCachePushTask();
      }
      else if (i == 2)
      {
        AppUpdatePushTask localAppUpdatePushTask = new AppUpdatePushTask();
        localObject = localAppUpdatePushTask;
        localAppUpdatePushTask.packageName = paramJSONObject.optString("package_name");
        localAppUpdatePushTask.versionCode = paramJSONObject.optInt("version_code");
      }
      else if (i == 3)
      {
        localObject = new MyGamesPushTask();
      }
      else if (i == 4)
      {
        HighVersionPushTask localHighVersionPushTask = new HighVersionPushTask();
        localHighVersionPushTask.url = paramJSONObject.optString("url");
        localHighVersionPushTask.pageType = paramJSONObject.optInt("pagetype");
        localHighVersionPushTask.name = paramJSONObject.optString("name");
        // Images are read only on API 16 and up; below that, images stays null and the task shows
        // a plain notification.
        if (Build.VERSION.SDK_INT >= 16)
        {
          JSONArray localJSONArray2 = paramJSONObject.optJSONArray("imgurl");
          if (localJSONArray2 != null)
          {
            int n = localJSONArray2.length();
            if (n > 0)
            {
              // Example: five urls give an array of three, and the loop breaks after index 2 so it
              // never writes past the array.
              localHighVersionPushTask.images = new String[Math.min(n, 3)];
              // only the first three image urls are read
              for (int i1 = 0; i1 < localJSONArray2.length(); i1++)
              {
                localHighVersionPushTask.images[i1] = localJSONArray2.optString(i1);
                if (i1 == 2)
                  break;
              }
            }
          }
        }
        localObject = localHighVersionPushTask;
      }
      else if (i == 5)
      {
        localObject = new ClientUpdatePushTask();
      }
      else if (i == 6)
      {
        UninstallPushTask localUninstallPushTask = new UninstallPushTask();
        JSONArray localJSONArray1 = paramJSONObject.optJSONArray("appList");
        // A missing or empty appList leaves apps null, and UninstallPushTask then shows nothing.
        if ((localJSONArray1 != null) && (localJSONArray1.length() > 0))
        {
          int k = localJSONArray1.length();
          ArrayList localArrayList = new ArrayList();
          for (int m = 0; m < k; m++)
          {
            JSONObject localJSONObject = (JSONObject)localJSONArray1.opt(m);
            // Null entries are skipped.
            if (localJSONObject != null)
            {
              InstalledAppInfo localInstalledAppInfo = new InstalledAppInfo();
              localInstalledAppInfo.packageName = localJSONObject.optString("packageName");
              localInstalledAppInfo.state = localJSONObject.optInt("versionCode");
              localInstalledAppInfo.timestamp = localJSONObject.optLong("lastOpenTime");
              localInstalledAppInfo.version = localJSONObject.optString("info");
              localArrayList.add(localInstalledAppInfo);
            }
          }
          localUninstallPushTask.apps = localArrayList;
        }
        localObject = localUninstallPushTask;
      }
      else
      {
        localObject = null;
      }
      if (localObject == null)
      {
        localObject = null;
      }
      else
      {
        localObject.msgType = i;
        localObject.netType = paramJSONObject.optInt("nettype");
        localObject.stamp = paramJSONObject.optInt("stamp");
        localObject.interval = paramJSONObject.optInt("interval");
        localObject.title = paramJSONObject.optString("title");
        localObject.content = paramJSONObject.optString("content");
        localObject.fParam = paramJSONObject.optString("f");
        // A missing disforeground reads as 0, so skipInForeground defaults to false.
        localObject.skipInForeground = paramJSONObject.optInt("disforeground") != 0 ? true : bool;
      }
    }
    return localObject;
  }
}
