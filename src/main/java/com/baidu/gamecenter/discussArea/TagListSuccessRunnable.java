/*
 * Delivers a successful request to the fragment's eventListener after the delay that
 * TagListResultCallback posts during a pull refresh.
 */
package com.baidu.gamecenter.discussArea;

import com.baidu.gamecenter.request.BaseRequest;

class TagListSuccessRunnable implements Runnable {
    final TagListResultCallback parent;
    final BaseRequest result;

    TagListSuccessRunnable(TagListResultCallback tagListResultCallback, BaseRequest baseRequest) {
        this.parent = tagListResultCallback;
        this.result = baseRequest;
    }

    @Override
    public void run() {
        this.parent.fragment.eventListener.onSuccess(this.result);
    }
}
