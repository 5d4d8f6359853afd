/*
 * Receives a worker's raw response text, or a negative error code.
 */
package com.baidu.gamecenter.request;

public interface ResponseCallback {
    public void onSuccess(String response);

    public void onError(int error);
}
