package com.baidu.gamecenter.downloads;

/**
 * Told on the main thread each time a download changes state (waiting, downloading, pause, failed,
 * finish, cancel).
 */
public interface DownloadStateChangeListener {
    void onDownloadStateChanged(long id, DownloadRecord record);
}
