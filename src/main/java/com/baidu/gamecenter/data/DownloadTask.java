/*
 * Mutable state of one download: where it comes from, where the file goes, its percentage progress
 * and its DownloadState. The status checks read progress, not state.
 */
package com.baidu.gamecenter.data;

import android.text.TextUtils;

import com.baidu.gamecenter.myapp.DownloadState;

import java.io.File;

public class DownloadTask {

    public String name;
    public String url;
    public String packageName;
    public String icon;
    public long downloadedSize = 0;
    public int appId;
    public int priority;
    public String filePath;
    public long lastModified;

    private DownloadState state = DownloadState.WILLDOWNLOAD;

    public long downloadId = -1;

    protected String hint = "";

    public int progress = 0;

    public boolean paused = false;

    public boolean finished = false;

    protected String summary = "";

    public int retryCount = 0;

    public String source = "";
    public String extra = "";

    public long startTime = 0;

    /**
     * Trims the summary; if nothing is left, it returns a single space instead of an empty string.
     */
    public String getSummary() {
        String temp = summary.trim();
        if (TextUtils.isEmpty(temp)) {
            temp = " ";
        }
        return temp;
    }

    /**
     * Every call stamps startTime with the current time, even when the state is unchanged. On
     * DOWNLOAD_FINISH with an existing file, lastModified is copied from that file.
     */
    public void setState(DownloadState state) {
        if (state == DownloadState.DOWNLOAD_FINISH && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                lastModified = file.lastModified();
            }
        }
        startTime = System.currentTimeMillis();
        this.state = state;
    }

    /**
     * isCompleted, isWaiting and isDownloading split progress into 100, 0 and 1 to 99; for
     * example, 50 counts as downloading only.
     */
    public boolean isCompleted() {
        return progress == 100;
    }

    public boolean isWaiting() {
        return progress == 0;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isDownloading() {
        return progress > 0 && progress < 100;
    }

    public DownloadState getState() {
        return state;
    }

}
