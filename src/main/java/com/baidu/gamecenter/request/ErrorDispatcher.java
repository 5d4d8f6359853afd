/*
 * Runnable that, when run, reports the stored error code to the request's listener as a failure.
 */
package com.baidu.gamecenter.request;

class ErrorDispatcher implements Runnable {

    final BaseRequest request;
    final int index;

    ErrorDispatcher(BaseRequest basereq, int id) {
        request = basereq;
        index = id;
    }

    @Override
    public void run() {
        request.listener.onFailure(request, index);
    }
}
