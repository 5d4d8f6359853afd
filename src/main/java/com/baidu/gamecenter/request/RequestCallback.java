/*
 * Receives the request after its data has been parsed successfully.
 */
package com.baidu.gamecenter.request;

public interface RequestCallback {
    public void onFinished(BaseRequest request);
}
