/*
 * Forwards success and failure to the caller's listener, passing the wrapped OperateRequest rather
 * than the task received. The caller can then cast it and read the parsed data.
 */
package com.baidu.gamecenter.operate;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class OperateRequestCallbackWrapper
  implements RequestListener
{
  final OperateRequest request;
  final RequestListener callback;

  OperateRequestCallbackWrapper(OperateRequest first, RequestListener second)
  {
    this.request = first;
    this.callback = second;
  }

  @Override
  public void onSuccess(BaseRequest task)
  {
    this.callback.onSuccess(this.request);
  }

  @Override
  public void onFailure(BaseRequest task, int code)
  {
    this.callback.onFailure(this.request, code);
  }
}
