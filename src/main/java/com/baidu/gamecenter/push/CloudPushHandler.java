/*
 * Handles a cloud push that names a game version and decides whether to download it, notify the
 * user that nothing is needed, or turn an existing silent update into a normal one. onPushMessage
 * builds an AppItem from the JSON and checks AppManager's stores for the exact package-and-version
 * key. Otherwise it looks for an installed item of the same package that the pushed version is
 * newer than, and mergeApp turns such an item into a pending update. Toasts go through a Handler
 * on the main looper and notifications through a NotificationPoster.
 */
package com.baidu.gamecenter.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamecenter.DownloadUtil;
import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.LaunchSource;
import com.baidu.gamecenter.myapp.AppItem;
import com.baidu.gamecenter.myapp.AppManager;
import com.baidu.gamecenter.myapp.db.AppDatabase;
import com.baidu.gamecenter.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloudPushHandler
{
  Context context = null;
  private Handler handler = null;
  private NotificationPoster notifier = new NotificationPoster();

  public CloudPushHandler(Context paramContext)
  {
    this.context = paramContext;
    // Bound to the main looper so posted toasts run on the UI thread, whatever thread delivers the
    // push.
    this.handler = new Handler(this.context.getMainLooper());
  }

  /**
   * Only items with priority 3 change, and any other item is returned as it is. A system app whose
   * local and server signature md5 are both known and differ yields null, so no update is offered.
   * Otherwise the item becomes a priority 2 update with appId 5 that carries the pushed version;
   * it is put in the waiting items and saved, and a refresh is broadcast.
   */
  private AppItem mergeApp(AppItem paramAppItem1, AppItem paramAppItem2)
  {
    if (paramAppItem1.priority == 3)
    {
      if ((paramAppItem1.isSys) && (!TextUtils.isEmpty(paramAppItem1.getSignMd5(this.context))) && (!TextUtils.isEmpty(paramAppItem2.getSignMd5(this.context))) && (!paramAppItem1.getSignMd5(this.context).equals(paramAppItem2.getSignMd5(this.context))))
      {
        paramAppItem1 = null;
      }
      else
      {
        paramAppItem1.newVersionCode = paramAppItem2.versionCode;
        paramAppItem1.setUpdate(true);
        paramAppItem1.priority = 2;
        paramAppItem1.appId = 5;
        paramAppItem1.newVersionName = paramAppItem2.versionName;
        paramAppItem1.name = paramAppItem2.name;
        paramAppItem1.serverSignMd5 = paramAppItem2.getSignMd5(this.context);
        paramAppItem1.url = paramAppItem2.url;
        paramAppItem1.setUpdatableDate(paramAppItem2.getUpdatableDate());
        AppManager.getInstance(this.context).getWaitingItems().put(paramAppItem1.getKey(), paramAppItem1);
        AppDatabase.getInstance(this.context).saveApp(paramAppItem1);
        AppUtils.sendNormalRefresh(this.context);
      }
    }
    return paramAppItem1;
  }

  public void onPushMessage(JSONObject paramJSONObject)
  {
    // The listener is set up before any store is read below.
    AppManager.getInstance(this.context).initListener();
    String str1 = paramJSONObject.optString("sname");
    String str2 = paramJSONObject.optString("packagename");
    int i = paramJSONObject.optInt("versioncode");
    String str3 = paramJSONObject.optString("versionname");
    String str4 = paramJSONObject.optString("downurl");
    String str5 = paramJSONObject.optString("iconurl");
    String str6 = paramJSONObject.optString("signmd5");
    String str7 = paramJSONObject.optString("tj");
    String str8 = paramJSONObject.optString("updatetime");
    // Every field must be non-empty and versioncode non-zero; otherwise the push is ignored and
    // nothing is shown.
    if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)) && (i != 0) && (!TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(str4)) && (!TextUtils.isEmpty(str5)) && (!TextUtils.isEmpty(str5)) && (!TextUtils.isEmpty(str6)) && (!TextUtils.isEmpty(str7)) && (!TextUtils.isEmpty(str8)))
    {
      AppItem localAppItem1 = new AppItem();
      localAppItem1.setAppName(str1);
      localAppItem1.setPackageName(str2);
      localAppItem1.versionCode = i;
      localAppItem1.versionName = str3;
      localAppItem1.name = str4;
      localAppItem1.icon = str5;
      localAppItem1.setSignMd5(str6);
      localAppItem1.url = str7;
      localAppItem1.setUpdatableDate(str8);
      // The key is built from the package and the pushed version, so an exact match below means
      // this very version is already known.
      localAppItem1.setKey(AppUtils.makeAppKey(localAppItem1.getPackageName(), localAppItem1.versionCode));
      AppItem localAppItem2 = AppManager.getInstance(this.context).getItemStore().getByKey(localAppItem1.getKey());
      if (localAppItem2 != null)
      {
        // Downloading is checked before waiting, and waiting before installed; if the key is in
        // none of them nothing is shown.
        if (AppManager.getInstance(this.context).getDownloadingItems().containsKey(localAppItem1.getKey()))
        {
          this.notifier.showNotification(this.context, localAppItem1, R.string.push_noneed_download_downloaded_notification, localAppItem2.versionName);
        }
        else if (AppManager.getInstance(this.context).getWaitingItems().containsKey(localAppItem1.getKey()))
        {
          if (((AppItem)AppManager.getInstance(this.context).getWaitingItems().get(localAppItem1.getKey())).isDownloadComplete())
            this.notifier.showNotification(this.context, localAppItem1, R.string.push_noneed_download_upper_version_notification, localAppItem2.versionName);
          else
            this.notifier.showNotification(this.context, localAppItem1, R.string.push_installed_notification, localAppItem2.versionName);
        }
        else if (AppManager.getInstance(this.context).getInstalledItems().containsKey(localAppItem1.getKey()))
        {
          this.notifier.showNotification(this.context, localAppItem1, R.string.push_installed_notification, localAppItem2.versionName);
        }
      }
      else
      {
        // collect the known items of the same package
        ArrayList localArrayList = new ArrayList();
        for (AppItem localAppItem4 : (ArrayList<AppItem>)AppManager.getInstance(this.context).getItemStore().getAll())
        {
          if ((localAppItem4.getPackageName() != null) && (localAppItem4.getPackageName().equals(localAppItem1.getPackageName())))
            localArrayList.add(localAppItem4);
        }
        // If no same-package item qualifies, localAppItem2 keeps the null from getByKey, as it
        // does when mergeApp returns null for a signature mismatch, and the push is then
        // downloaded as a new item.
        if (localArrayList.size() != 0)
        {
          for (AppItem localAppItem5 : (ArrayList<AppItem>)localArrayList)
          {
            if (AppManager.getInstance(this.context).getInstalledItems().containsKey(localAppItem5.getKey()))
            {
              // An item with a pending update is compared against its new version code, otherwise
              // against its installed one. Example: installed 10 with no update and push 12
              // merges; installed 10 with an update to 15 and push 12 is skipped since 12 < 15;
              // push 15 merges since equal is allowed.
              if (localAppItem5.isUpdate())
              {
                if (localAppItem1.versionCode >= localAppItem5.newVersionCode)
                {
                  localAppItem2 = mergeApp(localAppItem5, localAppItem1);
                  // Only the first qualifying installed item is merged.
                  break;
                }
              }
              else if (localAppItem1.versionCode > localAppItem5.versionCode)
              {
                localAppItem2 = mergeApp(localAppItem5, localAppItem1);
                break;
              }
            }
          }
        }
        else
        {
          localAppItem2 = null;
        }
        if (localAppItem2 != null)
        {
          if (localAppItem2.isUpdateDownloading())
          {
            this.notifier.showNotification(this.context, localAppItem1, R.string.push_noneed_download_downloaded_notification, localAppItem2.versionName);
          }
          else if (localAppItem2.isDownloadComplete())
          {
            this.notifier.showNotification(this.context, localAppItem1, R.string.push_noneed_download_upper_version_notification, localAppItem2.versionName);
          }
          else if (DownloadUtil.checkNetworkAndWarn(this.context))
          {
            localAppItem2.newVersionCode = localAppItem1.versionCode;
            localAppItem2.name = localAppItem1.name;
            localAppItem2.icon = localAppItem1.icon;
            String str9 = this.context.getResources().getString(R.string.push_start_download_app, new Object[] { localAppItem1.getAppName(this.context) });
            localAppItem2.addDownloadType(LaunchSource.CLOUDPUSH, "");
            localAppItem2.url = localAppItem1.url;
            // The existing item, not the new one, gets the pushed version, name, icon and url and
            // is passed to changeSilentToNormalUpdate.
            DownloadUtil.changeSilentToNormalUpdate(this.context, localAppItem2, null);
            this.handler.post(new PushToastRunnable(this, str9));
          }
        }
        else if (DownloadUtil.checkNetworkAndWarn(this.context))
        {
          String str10 = this.context.getResources().getString(R.string.push_start_download_app, new Object[] { localAppItem1.getAppName(this.context) });
          // The toast is posted before the download starts; both happen only after the network
          // check passes.
          this.handler.post(new PushToastRunnableTwo(this, str10));
          localAppItem1.addDownloadType(LaunchSource.CLOUDPUSH, "");
          DownloadUtil.startUpdate(this.context, localAppItem1);
        }
      }
    }
  }
}
