/*
 * Push task that shows a notification which, when tapped, opens a page given by url, pageType and
 * name. On API 16 and up it first loads up to three images through ImageLoadManager.
 * ImageLoadListener counts each result under lock and calls showNotification once all have
 * finished, using a custom image layout unless every load failed. Below API 16, or with no images,
 * a plain notification is shown at once. Clicks and dismissals are routed to RecvHandleService as
 * pending intents.
 */
package com.baidu.gamecenter.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;
import com.baidu.gamecenter.util.ImageLoadManager;
import com.baidu.gamecenter.util.TextColorUtils;

import java.util.HashMap;

public class HighVersionPushTask extends PushMessage
{
  /**
   * Image urls, at most three when built by PushMessageParser and null below API 16.
   */
  public String[] images;
  private Context context;
  /**
   * Maps each url to its loaded bitmap; ImageLoadListener fills it under lock.
   */
  HashMap bitmaps = new HashMap();
  /**
   * The counters are reset for each load run, and the run ends when their sum reaches
   * images.length.
   */
  int failedCount;
  ImageLoadManager imageLoader;
  int loadedCount;
  public String name = "";
  Object lock = new Object();
  /**
   * The default 4 applies only when the task is not built by the parser, which sets it from
   * pagetype.
   */
  public int pageType = 4;
  public String url = "";

  private void loadImages(Context paramContext)
  {
    if ((this.images != null) && (this.images.length > 0))
    {
      this.loadedCount = 0;
      this.failedCount = 0;
      // Uses this.context, so showIfAllowed must set it before calling this.
      this.imageLoader = new ImageLoadManager(this.context);
      String[] arrayOfString = this.images;
      int i = arrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        String str = arrayOfString[j];
        this.imageLoader.displayImage(str, new ImageLoadListener(this));
      }
    }
    else
    {
      showNotification(false);
    }
  }

  @Override
  public boolean showIfAllowed(Context paramContext)
  {
    boolean bool = false;
    // Stored before the base check because showNotification and loadImages read it.
    this.context = paramContext.getApplicationContext();
    if (super.showIfAllowed(paramContext))
    {
      if (Build.VERSION.SDK_INT < 16)
        showNotification(false);
      else
        loadImages(paramContext);
      bool = true;
    }
    return bool;
  }

  @Override
  public void handle(Context paramContext)
  {
    AppUtils.openTypedPageWithOptions(paramContext, this.url, this.pageType, this.name, this.fParam, true);
  }

  void showNotification(boolean paramBoolean)
  {
    Intent localIntent1 = new Intent(this.context, RecvHandleService.class);
    localIntent1.setAction("high_version_push_notifi_click");
    // A random data uri makes each intent distinct, so PendingIntent.getService with request code
    // 0 and no flags does not return an earlier pending intent with stale extras.
    localIntent1.setData(Uri.parse("content://" + Math.random()));
    Bundle localBundle = new Bundle();
    localBundle.putCharSequence("goto_url", this.url);
    localBundle.putCharSequence("fparm", this.fParam);
    localBundle.putCharSequence("goto_name", this.name);
    localBundle.putInt("page_type", this.pageType);
    localIntent1.putExtra("high_version_goto_bundle", localBundle);
    localIntent1.setPackage(this.context.getPackageName());
    PendingIntent localPendingIntent1 = PendingIntent.getService(this.context, 0, localIntent1, 0);
    NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService("notification");
    int i = PushNotificationIds.notificationId(this.msgType);
    Intent localIntent2 = new Intent(this.context, RecvHandleService.class);
    // The delete intent reports a dismissal statistic tagged with the message type.
    localIntent2.setAction(" com.baidu.gamecenter.statistic.action");
    localIntent2.setData(Uri.parse("content://" + Math.random()));
    localIntent2.putExtra("statistic_key", "013248");
    localIntent2.putExtra("statistic_value", String.valueOf(this.msgType));
    localIntent2.setPackage(this.context.getPackageName());
    PendingIntent localPendingIntent2 = PendingIntent.getService(this.context, 0, localIntent2, 0);
    Notification localNotification1 = new Notification(R.drawable.push_notification_icon, this.content, System.currentTimeMillis());
    localNotification1.setLatestEventInfo(this.context, this.title, this.content, localPendingIntent1);
    if (paramBoolean)
    {
      RemoteViews localRemoteViews = new RemoteViews(this.context.getPackageName(), R.layout.push_notification_images);
      // There are three image slots. The loop stops when either images or slots run out, and a
      // slot whose bitmap is missing keeps the layout's default visibility.
      int[] arrayOfInt = { R.id.content_first_app_icon, R.id.content_second_app_icon, R.id.content_third_app_icon };
      for (int k = 0; (k < this.images.length) && (k < arrayOfInt.length); k++)
      {
        Bitmap localBitmap = (Bitmap)this.bitmaps.get(this.images[k]);
        if (localBitmap != null)
        {
          localRemoteViews.setViewVisibility(arrayOfInt[k], 0);
          localRemoteViews.setBitmap(arrayOfInt[k], "setImageBitmap", localBitmap);
        }
      }
      localRemoteViews.setTextColor(R.id.content_view_title, TextColorUtils.getTitleColor(this.context));
      localRemoteViews.setCharSequence(R.id.content_view_title, "setText", this.title);
      localRemoteViews.setTextColor(R.id.content_view_text, TextColorUtils.getContentColor(this.context));
      localRemoteViews.setCharSequence(R.id.content_view_text, "setText", this.content);
      localNotification1.contentView = localRemoteViews;
    }
    // FLAG_AUTO_CANCEL, so tapping removes the notification.
    localNotification1.flags = (0x10 | localNotification1.flags);
    localNotification1.deleteIntent = localPendingIntent2;
    try
    {
      localNotificationManager.notify(i, localNotification1);
      // Recorded only when notify does not throw; exceptions from notify are swallowed.
      StatisticProcessor.saveEventValue(this.context, "013247", String.valueOf(this.msgType));
    }
    catch (Exception localException)
    {
    }
  }
}
