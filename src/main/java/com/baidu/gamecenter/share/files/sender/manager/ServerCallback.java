package com.baidu.gamecenter.share.files.sender.manager;

/**
 * Callback for the result of starting the local HTTP server.
 */
public interface ServerCallback {

    void onStarted();

    void onFailed();
}
