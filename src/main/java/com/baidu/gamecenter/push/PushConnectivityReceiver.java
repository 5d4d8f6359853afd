/*
 * On each connectivity broadcast that finds a network connected, schedules ConnectivityCheckTask
 * five seconds later, first removing this receiver's pending run so that repeated broadcasts push
 * the run back rather than stacking it.
 */
package com.baidu.gamecenter.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.gamecenter.util.NetworkUtils;

public class PushConnectivityReceiver extends BroadcastReceiver
{
  /**
   * A static Handler built with no looper argument, so it is tied to the looper of the thread that
   * loads this class.
   */
  private static Handler handler = new Handler();
  Context context = null;
  private Runnable reconnectRunnable;

  public PushConnectivityReceiver()
  {
    this.reconnectRunnable = new ConnectivityCheckTask(this);
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.context = context;
    if (NetworkUtils.isNetworkConnected(context))
    {
      handler.removeCallbacks(this.reconnectRunnable);
      handler.postDelayed(this.reconnectRunnable, 5000L);
    }
  }
}
