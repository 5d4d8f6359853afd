package com.baidu.gamecenter.downloads;

/**
 * Told on the main thread each time a running download's percentage changes.
 */
public interface DownloadListener {
    void onDownloadProgress(long id, int percent);
}
