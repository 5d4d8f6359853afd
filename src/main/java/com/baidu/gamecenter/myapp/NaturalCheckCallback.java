/*
 * Completion handler for the AppListTask that NaturalUpdateChecker starts. On success it passes
 * true and the task's payload to the queued callbacks and saves the current time. On failure it
 * passes false and null. Both paths clear checking and drop the singleton.
 */
package com.baidu.gamecenter.myapp;

import com.baidu.gamecenter.request.BaseRequest;
import com.baidu.gamecenter.request.RequestListener;

class NaturalCheckCallback implements RequestListener {
    final NaturalUpdateChecker checker;

    NaturalCheckCallback(NaturalUpdateChecker naturalupdatechecker) {
        checker = naturalupdatechecker;
    }

    @Override
    public void onSuccess(BaseRequest baserequest) {
        checker.notifyCallbacks(true, ((AppListTask) baserequest).payload);
        checker.saveLastCheckTime(System.currentTimeMillis());
        checker.checking = false;
        NaturalUpdateChecker.resetInstance();
    }

    @Override
    public void onFailure(BaseRequest baserequest, int i) {
        checker.notifyCallbacks(false, null);
        checker.checking = false;
        NaturalUpdateChecker.resetInstance();
    }
}
