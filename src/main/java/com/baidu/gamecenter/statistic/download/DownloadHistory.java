package com.baidu.gamecenter.statistic.download;

/**
 * A stored download-statistics row as the app manager reads it back; {@link DownloadRecord}
 * is one.
 */
public interface DownloadHistory {

    /** How the download was started (its launch source). */
    String getDownloadType();
}
