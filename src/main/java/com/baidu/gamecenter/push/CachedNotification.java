/*
 * Pairs a posted notification with its id so it can be posted again.
 */
package com.baidu.gamecenter.push;

import android.app.Notification;

class CachedNotification
{
  int notificationId;
  Notification notification;
}
