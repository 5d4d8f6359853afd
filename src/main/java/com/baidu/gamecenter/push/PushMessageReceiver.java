/*
 * Receives broadcasts from the push service. Message broadcasts are forwarded unchanged to
 * RecvHandleService, and bind results decide whether push is enabled. A successful bind resets the
 * retry state and starts a thread that registers the returned content. Error 30603 clears the user
 * data, logs the user out and disables push, and any other error disables push and schedules
 * BindRetryTask.
 */
package com.baidu.gamecenter.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamecenter.GameCenter;
import com.baidu.gamecenter.RecvHandleService;
import com.baidu.gamecenter.login.LoginManager;
import com.baidu.gamecenter.statistic.StatisticProcessor;

public class PushMessageReceiver extends BroadcastReceiver
{
  /**
   * Static so it survives across receiver instances; this class only resets it to 0.
   */
  static int retryCount = 0;
  Context context = null;
  Handler handler;
  Runnable retryRunnable;
  private Runnable bindRunnable;

  public PushMessageReceiver()
  {
    this.handler = new Handler();
    this.retryRunnable = new BindRetryTask(this);
    this.bindRunnable = new BindFailedActivityLauncher(this);
  }

  private void startTask(String paramString)
  {
    new RegisterBindInfoThread(paramString, this.context).start();
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Recorded for every broadcast, whatever its action.
    StatisticProcessor.addEvent(context, "013213");
    this.context = context;
    if (TextUtils.equals(intent.getAction(), "com.baidu.android.pushservice.action.MESSAGE"))
    {
      Intent localIntent = new Intent(intent);
      localIntent.setClass(context, RecvHandleService.class);
      localIntent.setPackage(context.getPackageName());
      context.startService(localIntent);
    }
    else if (TextUtils.equals(intent.getAction(), "com.baidu.android.pushservice.action.RECEIVE"))
    {
      String str1 = intent.getStringExtra("method");
      int i = intent.getIntExtra("error_msg", 0);
      String str2 = "";
      if (intent.getByteArrayExtra("content") != null)
        str2 = new String(intent.getByteArrayExtra("content"));
      if ("method_bind".equals(str1))
      {
        if (i == 0)
        {
          retryCount = 0;
          // Cancels a retry still pending from an earlier failure so it does not rebind after
          // success.
          this.handler.removeCallbacks(this.retryRunnable);
          PushBindManager.getInstance(this.context).setPushEnabled(true);
          startTask(str2);
        }
        else if (i == 30603)
        {
          retryCount = 0;
          this.handler.removeCallbacks(this.retryRunnable);
          LoginManager.getInstance(this.context).clearUserData();
          LoginManager.getInstance(this.context).syncTiebaLogout();
          if (LoginManager.getInstance(this.context).hasBdussSession())
          {
            LoginManager.getInstance(this.context).logout();
            // The bind-failed activity is launched only when GameCenter is not initialized.
            if (!GameCenter.isInitialized())
              this.handler.post(this.bindRunnable);
          }
          PushBindManager.getInstance(this.context).setPushEnabled(false);
        }
        else
        {
          // any other bind error: retry with an exponentially growing delay
          this.handler.postDelayed(this.retryRunnable, (long)(10000.0D * Math.pow(6.0D, retryCount)));
          PushBindManager.getInstance(this.context).setPushEnabled(false);
        }
      }
    }
  }
}
