/*
 * Receives the result of an OperateRequest. On success it takes the request's parsed data object,
 * which may be null, and passes it to OperateConfig.applyConfig, which returns at once on null.
 * Failures are dropped without any action.
 */
package com.baidu.gamecenter.operate;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

import org.json.JSONObject;

class OperateConfigCallback
  implements RequestListener
{
  final OperateConfig config;

  OperateConfigCallback(OperateConfig which)
  {
    this.config = which;
  }

  @Override
  public void onSuccess(BaseRequest task)
  {
    OperateRequest request = (OperateRequest)task;
    JSONObject json = request.prepareTask();
    OperateConfig.access$3000(this.config, json);
  }

  @Override
  public void onFailure(BaseRequest task, int code)
  {
  }
}
