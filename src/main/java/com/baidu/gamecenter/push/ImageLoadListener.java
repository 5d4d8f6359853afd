/*
 * Collects image load results for a HighVersionPushTask, counting successes and failures under the
 * task's lock so that the one callback that finishes the last image posts the notification and
 * stops the loader.
 */
package com.baidu.gamecenter.push;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
  final HighVersionPushTask task;

  ImageLoadListener(HighVersionPushTask paramHighVersionPushTask)
  {
    this.task = paramHighVersionPushTask;
  }

  // the notification is shown once every image has either loaded or failed
  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    super.onLoadingComplete(paramString, paramView, paramBitmap);
    // The shared lock keeps both counters and the map consistent when callbacks arrive on
    // different threads.
    synchronized (this.task.lock)
    {
      this.task.bitmaps.put(paramString, paramBitmap);
      this.task.loadedCount++;
      if (this.task.failedCount + this.task.loadedCount == this.task.images.length)
      {
        this.task.showNotification(true);
        this.task.imageLoader.stop();
      }
      // Wakes any thread waiting on the lock.
      this.task.lock.notifyAll();
    }
  }

  @Override
  public void onLoadingFailed(String paramString, View paramView, com.nostra13.universalimageloader.core.assist.FailReason paramFailure)
  {
    super.onLoadingFailed(paramString, paramView, paramFailure);
    synchronized (this.task.lock)
    {
      this.task.failedCount++;
      if (this.task.failedCount + this.task.loadedCount == this.task.images.length)
      {
        // Example: with three images, three failures give the plain notification, while one
        // success and two failures give the image layout with one slot filled.
        if (this.task.failedCount == this.task.images.length)
          this.task.showNotification(false);
        else
          this.task.showNotification(true);
        this.task.imageLoader.stop();
      }
      this.task.lock.notifyAll();
    }
  }
}
