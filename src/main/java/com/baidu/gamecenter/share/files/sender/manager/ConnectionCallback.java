package com.baidu.gamecenter.share.files.sender.manager;

/**
 * Connection callback, with success, failed and stopped callbacks.
 */
public interface ConnectionCallback {

    void onConnected();

    void onConnectFailed();

    void onStopped();
}
