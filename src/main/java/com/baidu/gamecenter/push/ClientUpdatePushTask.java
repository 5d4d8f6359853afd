/*
 * Push task that, when the base checks allow it, forces a client-update check with the current
 * device info. The result arrives in ClientUpdateCallback, which reads this task's context and
 * taskRef. Tapping does nothing.
 */
package com.baidu.gamecenter.push;

import android.content.Context;

import com.baidu.gamecenter.util.DeviceInfo;
import com.baidu.sdk.clientupdate.ClientUpdater;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

public class ClientUpdatePushTask extends PushMessage
{
  private static final String TAG = ClientUpdatePushTask.class.getSimpleName();
  /**
   * context and taskRef are set in showIfAllowed before the check starts; the callback reads them
   * and would see null if it ran before then.
   */
  Context context;
  private IClientUpdaterCallback callback;
  ClientUpdatePushTask taskRef;

  public ClientUpdatePushTask()
  {
    // Each task gets its own callback bound to itself.
    this.callback = new ClientUpdateCallback(this);
  }

  @Override
  public boolean showIfAllowed(Context paramContext)
  {
    boolean bool = false;
    if (super.showIfAllowed(paramContext))
    {
      JSONObject localJSONObject = DeviceInfo.getInstance(paramContext.getApplicationContext()).getInfo(false);
      this.context = paramContext;
      this.taskRef = this;
      ClientUpdater localClientUpdater = ClientUpdater.getInstance(this.context.getApplicationContext());
      localClientUpdater.setContext(this.context.getApplicationContext());
      localClientUpdater.forceCheckUpdate(this.callback, localJSONObject);
      bool = true;
    }
    return bool;
  }

  @Override
  public void handle(Context paramContext)
  {
  }
}
