/*
 * Marks the request as no longer started, then hands the raw result or error code to the request's
 * current task; when no current task is set, the result is dropped.
 */
package com.baidu.gamecenter.request;

class ResponseForwarder implements ResponseCallback {

    final BaseRequest request;

    ResponseForwarder(BaseRequest basereq) {
        request = basereq;
    }

    @Override
    public void onError(int ret) {
        request.started = false;
        if (null != request.currentTask) {
            request.currentTask.onError(ret);
        }
    }

    @Override
    public void onSuccess(String data) {
        request.started = false;
        if (null != request.currentTask) {
            request.currentTask.onSuccess(data);
        }
    }

}
