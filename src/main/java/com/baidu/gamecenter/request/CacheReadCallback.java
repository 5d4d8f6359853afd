/*
 * Receives a cache read's text, or a negative error code.
 */
package com.baidu.gamecenter.request;

/**
 * 读取缓存请求的回调
 */
public interface CacheReadCallback {
    public void onSuccess(String response);

    public void onError(int errCode);// -2缓存为空；-3读取的内容为空
}
