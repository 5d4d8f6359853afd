/*
 * Carries a failed request and its int argument to the fragment's eventListener, after the delay
 * that TagListResultCallback posts while a pull refresh is running.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;

class TagListFailureRunnable implements Runnable {
    final BaseRequest result;
    final int position;
    final TagListResultCallback parent;

    TagListFailureRunnable(TagListResultCallback tagListResultCallback, BaseRequest baseRequest, int i) {
        this.parent = tagListResultCallback;
        this.result = baseRequest;
        this.position = i;
    }

    @Override
    public void run() {
        this.parent.fragment.eventListener.onFailure(this.result, this.position);
    }
}
