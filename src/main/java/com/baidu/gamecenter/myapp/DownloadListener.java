/*
 * Callback for one download: state changes carry the package name, and progress updates carry an
 * int.
 */
package com.baidu.gamecenter.myapp;

public interface DownloadListener {

    /**
     * 下载状态变化时调用
     */
    void onStateChanged(String packageName, DownloadState st);

    /**
     * 更新进度条。在下载进度变化时调用
     */
    void onProgress(int progress);

}
