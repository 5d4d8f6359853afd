/*
 * Timer task that, when it fires, starts the given request's loader by calling its execute method.
 */
package com.baidu.gamecenter.request;

import java.util.TimerTask;

class DelayedLoadTask extends TimerTask {

    final BaseRequest request;

    DelayedLoadTask(BaseRequest basereq) {
        request = basereq;
    }

    @Override
    public void run() {
        request.loader.execute();
    }

}
