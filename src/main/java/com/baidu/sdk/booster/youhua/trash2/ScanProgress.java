/*
 * Carries one storage scan's state. It forwards each found item to the callback, and it turns the
 * running total of scanned file bytes into a percentage of totalBytes, reported with the current
 * scanMode.
 */
package com.baidu.sdk.booster.youhua.trash2;

import com.baidu.sdk.booster.youhua.trash.TrashCallback;
import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;

import java.io.File;
import java.util.HashMap;

public class ScanProgress {
    public long scannedBytes = 0;
    private long totalBytes = 0;
    private TrashCallback listener;
    HashMap packages = null;

    ScanProgress(TrashCallback cb, long totalSize) {
        listener = cb;
        totalBytes = totalSize;
    }

    void reportItem(TrashFileInfo item) {
        listener.onFileFound(item);
    }

    void onFileScanned(File f) {
        scannedBytes += f.length();
        listener.onScanProgress((int) (scannedBytes * 110.0f / totalBytes),
                TrashScanner.scanMode, f.getAbsolutePath());
    }

    /**
     * Returns the callback's cancelled state, which makes scanDirectory stop at once.
     */
    final boolean isIdle() {
        return listener.isCancelled();
    }
}
