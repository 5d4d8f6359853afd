package com.baidu.gamecenter.downloads;

/**
 * Implemented by the application: DownloadService calls it when it starts, so the app can hook its
 * own download listener up again.
 */
public interface UpdateCallback {
    void checkClientUpdate();
}
