package com.baidu.gamecenter.downloads;

/**
 * State of one download task. The ordinal is kept in the download database and by callers that
 * store states as numbers (shared files), so new values go at the end.
 */
public enum DownloadState {
    WAITING,
    DOWNLOADING,
    PAUSE,
    FAILED,
    FINISH,
    CANCEL
}
