/*
 * Mutable holder for one download's progress: mode, downloaded and total bytes, retry count and
 * error code, each starting at 0.
 */
package com.baidu.gamecenter.myapp;

public class ProgressInfo {

    public int getErrorCode() {
        return errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 进度信息的模式
     */
    private int mode = 0;

    private long downloadedBytes = 0;

    private long totalBytes = 0;

    private int retryCount = 0;

    private int errorCode = 0;

    /**
     * Setters store values as given with no range checks, so downloaded bytes may exceed total
     * bytes.
     */
    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
