/*
 * Runs a scan for a TrashHandler in three ordered phases on a background-priority thread. The
 * phases are thumbnail trash (type 1), uninstalled-app leftovers (type 2, honouring deepScan) and,
 * only for a full scan, a walk of external storage (type 3). Each phase starts only while the
 * shared idle flag is still false, so stop() skips the phases not yet begun.
 */
package com.baidu.sdk.booster.youhua.trash2;

import android.os.SystemClock;

import com.baidu.sdk.booster.youhua.trash.StorageUtils;
import com.baidu.sdk.booster.youhua.trash.ThumbnailTrashScanner;
import com.baidu.sdk.booster.youhua.trash.UninstalledAppScanner;

class ScanTask implements Runnable {
    final TrashHandler owner;

    ScanTask(TrashHandler o) {
        owner = o;
    }

    @Override
    public void run() {
        // scan on a background-priority thread
        final long start = SystemClock.elapsedRealtime();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        owner.idle = false;
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(99);
            owner.handler.sendEmptyMessage(101);
        }
        if (!owner.idle) {
            new ThumbnailTrashScanner().scanThumbnails(1, owner);
        }
        if (!owner.idle) {
            new UninstalledAppScanner().scan(owner.context, 2, owner, owner.deepScan);
        }
        if (!owner.idle && owner.fullScan) {
            if (StorageUtils.isExternalStorageMounted()) {
                TrashScanner.startScan(owner.context, 3, owner);
            } else {
                // When storage is not mounted, message 20 is posted in place of the walk.
                owner.handler.sendEmptyMessage(20);
            }
        }
        if (owner.handler != null) {
            final long end = SystemClock.elapsedRealtime();
            owner.handler.obtainMessage(100).sendToTarget();
        }
        owner.idle = true;
    }

}
