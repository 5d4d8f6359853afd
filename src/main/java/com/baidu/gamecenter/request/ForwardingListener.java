/*
 * Wraps a paged request's real listener: successes pass straight through, while failures first
 * step the outer request's page counter back by one.
 */
package com.baidu.gamecenter.request;

class ForwardingListener implements RequestListener {

    final RequestListener listener;
    final BasePagedRequest outer;

    ForwardingListener(BasePagedRequest out0, RequestListener real) {
        outer = out0;
        listener = real;
    }

    @Override
    public void onSuccess(BaseRequest request) {
        listener.onSuccess(request);
    }

    @Override
    public void onFailure(BaseRequest request, int error) {
        outer.page--;
        listener.onFailure(request, error);
    }

}
