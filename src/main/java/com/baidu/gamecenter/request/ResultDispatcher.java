/*
 * Runnable posted to the request's Handler that calls the request's finished callback, if one is
 * set.
 */
package com.baidu.gamecenter.request;

class ResultDispatcher implements Runnable {

    final ResultHandler handler;

    ResultDispatcher(ResultHandler result) {
        handler = result;
    }

    @Override
    public void run() {
        if(handler.request.callback != null) {
            handler.request.callback.onFinished(handler.request);
        }
    }
}
