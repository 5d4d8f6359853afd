/*
 * Runnable that, when run, reports the request as successful to its listener.
 */
package com.baidu.gamecenter.request;

class RequestStarter implements Runnable {

    final BaseRequest request;

    RequestStarter(BaseRequest basereq) {
        request = basereq;
    }

    @Override
    public void run() {
        request.listener.onSuccess(request);
    }

}
