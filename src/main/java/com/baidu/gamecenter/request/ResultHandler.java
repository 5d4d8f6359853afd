/*
 * Parses data read from the cache and, when parsing succeeds, reports onFinished: posted through
 * the request's Handler when it has one, or called directly otherwise. Read errors and parse
 * failures are dropped without any callback.
 */
package com.baidu.gamecenter.request;

class ResultHandler implements CacheReadCallback {

    final BaseRequest request;

    ResultHandler(BaseRequest basereq) {
        request = basereq;
    }

    @Override
    public void onError(int arg0) {
    }

    @Override
    public void onSuccess(String data) {
        boolean res = false;
        try {
            res = request.parseResponse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (res) {
            if(request.handler != null) {
                request.handler.post(new ResultDispatcher(this));
            } else {
                if(request.callback != null) {
                    request.callback.onFinished(request);
                }
            }
        }
    }

}
