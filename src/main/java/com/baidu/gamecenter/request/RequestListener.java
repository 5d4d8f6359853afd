/*
 * Receives a request's outcome: success, or failure with an error code.
 */
package com.baidu.gamecenter.request;

public interface RequestListener {
    public void onSuccess(BaseRequest request);

    public void onFailure(BaseRequest request, int errno);
}
