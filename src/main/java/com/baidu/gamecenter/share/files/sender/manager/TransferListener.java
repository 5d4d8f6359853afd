/*
 * Callbacks that HotspotSender fans out by task key for lifecycle, progress and completion
 * changes.
 */
package com.baidu.gamecenter.share.files.sender.manager;

/**
 * Listener for transfer process.
 */
public interface TransferListener {

    void onTaskFailed(String key, int errorCode);

    void onTaskFinished(String key);

    /**
     * Fed from dispatchEvent code 4.
     */
    void onProgress(String key, int progress);

    void onCompletionChanged(String key, boolean completed);

    void onTaskStarted(String key);

    void onTaskPaused(String key);

    void onTaskCanceled(String key);
}
