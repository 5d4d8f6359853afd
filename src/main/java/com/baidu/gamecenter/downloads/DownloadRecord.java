package com.baidu.gamecenter.downloads;

/**
 * One download task. Callers fill the public fields and pass the record to
 * DownloadManager.enqueue; the manager then keeps its id, file, state and byte counts.
 */
public class DownloadRecord {

    /** priority of a silent (background) update: such a record is not visible. */
    static final int PRIORITY_SILENT = 2;
    /** visibility of a record that shows no notification. */
    static final int VISIBILITY_HIDDEN = 2;

    /** error codes other than HTTP status codes. */
    static final int ERROR_NETWORK = 1;
    static final int ERROR_STORAGE = 2;

    public String url;
    public String fileName;
    public String mimeType;
    /** app key (package@versionCode) of the app being downloaded. */
    public String key;
    public int priority;
    public int visibility;
    /** folder under the storage root; null for the app's download folder. */
    public String savePath;
    /** 2 = a file shared from another phone. */
    public int type;

    long id = -1;
    String filePath;
    volatile DownloadState state = DownloadState.WAITING;
    volatile long currentBytes;
    volatile long totalBytes = -1;
    int errorCode;
    long timestamp;

    /** A copy as it is now: listeners get one, so each sees the state it was told of. */
    DownloadRecord snapshot() {
        DownloadRecord r = new DownloadRecord();
        r.url = url;
        r.fileName = fileName;
        r.mimeType = mimeType;
        r.key = key;
        r.priority = priority;
        r.visibility = visibility;
        r.savePath = savePath;
        r.type = type;
        r.id = id;
        r.filePath = filePath;
        r.state = state;
        r.currentBytes = currentBytes;
        r.totalBytes = totalBytes;
        r.errorCode = errorCode;
        r.timestamp = timestamp;
        return r;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadState getState() {
        return state;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /** -1 while the size is not known. */
    public long getTotalBytes() {
        return totalBytes;
    }

    /** false for silent updates and hidden records. */
    public boolean isVisible() {
        return priority != PRIORITY_SILENT && visibility != VISIBILITY_HIDDEN;
    }

    /**
     * HTTP status of a failed request, or ERROR_NETWORK / ERROR_STORAGE; "0" when none. Given as
     * text: the download statistics keep it as the failure reason.
     */
    public String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public boolean isFinished() {
        return state == DownloadState.FINISH;
    }

    /** time of the last state change, in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
