/*
 * Receives the result of a forced client-update check for a ClientUpdatePushTask and hands a
 * completed response to UpdateManager together with the task; error and exception results are
 * dropped.
 */
package com.baidu.gamecenter.push;

import com.baidu.gamecenter.util.UpdateManager;
import com.baidu.sdk.clientupdate.IClientUpdaterCallback;

import org.json.JSONObject;

class ClientUpdateCallback
  implements IClientUpdaterCallback
{
  final ClientUpdatePushTask task;

  ClientUpdateCallback(ClientUpdatePushTask paramClientUpdatePushTask)
  {
    this.task = paramClientUpdatePushTask;
  }

  @Override
  public void onCompleted(JSONObject paramJSONObject)
  {
    // Uses the context saved in the task's showIfAllowed, so that method must have run first.
    UpdateManager.getInstance(this.task.context.getApplicationContext()).handleServerResponse(paramJSONObject, true, true, this.task.taskRef);
  }

  @Override
  public void onError(JSONObject paramJSONObject)
  {
  }

  @Override
  public void onException(JSONObject paramJSONObject)
  {
  }
}
