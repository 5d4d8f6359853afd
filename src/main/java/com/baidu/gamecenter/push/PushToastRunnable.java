/*
 * Runnable that CloudPushHandler posts to the main thread to show a long toast with the given
 * message, using the handler's context.
 */
package com.baidu.gamecenter.push;

import android.widget.Toast;

class PushToastRunnable
  implements Runnable
{
  final CloudPushHandler pushHandler;
  final String message;

  PushToastRunnable(CloudPushHandler paramCloudPushHandler, String paramString)
  {
    this.pushHandler = paramCloudPushHandler;
    this.message = paramString;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.pushHandler.context, this.message, 1).show();
  }
}
