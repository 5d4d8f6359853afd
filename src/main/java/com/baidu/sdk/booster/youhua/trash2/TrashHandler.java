/*
 * Coordinates scanning and clearing on worker threads and relays their callbacks to an Android
 * Handler as messages: found items as 102, weighted progress as 103, scan end as 104, and clean
 * start, deletion and end as 116, 117 and 120. The idle field is shared with ScanTask, ClearTask
 * and PathDeleteTask. Each of them sets it false while running, and isCancelled returns it, so
 * stop() cancels work by setting it true. startScan must run before any progress arrives, because
 * it picks the weight tables.
 */
package com.baidu.sdk.booster.youhua.trash2;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.trash.CacheCleaner;
import com.baidu.sdk.booster.youhua.trash.TrashCallback;
import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;

import java.util.ArrayList;
import java.util.List;

public class TrashHandler implements TrashCallback {
    static final boolean DEBUG = BoosterPrefs.debugEnabled;
    /**
     * Gives each typeId from 0 to 3 its share of the overall bar in a full scan. Each offset is
     * the sum of the earlier weights (type 3 starts at 9+9+10 = 28), so the shares end at 100.
     */
    private static final int[] FULL_WEIGHTS = {9, 9, 10, 72};
    private static final int[] QUICK_WEIGHTS = {30, 30, 40, 0};
    private static final int[] FULL_OFFSETS = {0, 9, 18, 28};
    /**
     * A quick scan splits the bar 30/30/40 across types 0 to 2 and gives type 3 no share.
     */
    private static final int[] QUICK_OFFSETS = {0, 30, 60, 0};
    private int[] weights;
    private int[] offsets;
    Context context = null;
    Handler handler = null;
    boolean idle = true;
    ArrayList pendingItems = null;
    List pendingPaths = null;
    boolean deepScan = false;

    private Runnable scanTask = new ScanTask(this);
    private Runnable clearTask = new ClearTask(this);
    private Runnable deleteTask = new PathDeleteTask(this);

    boolean fullScan = true;

    public TrashHandler(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    void clearGroup(List items, int typeId) {
        TrashScanner.clearItems(items, typeId, this);
    }

    final void clearCache() {
        CacheCleaner.clearCache(context, 0, this);
    }

    @Override
    public void onScanStart(int typeId) {
    }

    @Override
    public void onScanProgress(int progress, int typeId, String path) {
        if (typeId < weights.length && typeId >= 0) {
            // Scales progress into the type's share and adds its offset. In a full scan, type 3 at
            // 50 gives 72*50/100 = 36, plus 28, so 64.
            int weighted = weights[typeId] * progress;
            float pp = weighted * 1.0f / 100;
            int finalProgress = (int) pp +  offsets[typeId];
            if (DEBUG) {
                Log.i("TrashesHandler", "onScanProgressUpdate type:" + typeId + " prg:" + progress + " finalprg:" + finalProgress);
            }
            handler.obtainMessage(103, finalProgress, 0, path).sendToTarget();
        } else {
            Log.w("TrashesHandler", "---wrong groupType:" + typeId);
        }
    }

    @Override
    public void onFileFound(TrashFileInfo item) {
        // skip .android_secure entries
        if (!item.path.endsWith(".android_secure")) {
            handler.obtainMessage(102, item).sendToTarget();
        }
    }

    public void startClear(ArrayList items) {
        pendingItems = items;
        new Thread(clearTask).start();
    }

    public void startScan(boolean deep, boolean full) {
        deepScan = deep;
        fullScan = full;
        if (fullScan) {
            weights = FULL_WEIGHTS;
            offsets = FULL_OFFSETS;
        } else {
            weights = QUICK_WEIGHTS;
            offsets = QUICK_OFFSETS;
        }
        new Thread(scanTask).start();
    }

    public boolean isRunning() {
        return idle != true;
    }

    public void stop() {
        if (idle != true) {
            // Setting idle makes isCancelled true; the running task and the scanners poll it to
            // stop early.
            idle = true;
        } else {
            Log.w("TrashesHandler", "nothing is runing on");
        }
    }

    @Override
    public void onScanEnd(int typeId) {
        handler.obtainMessage(104, typeId, 0).sendToTarget();
    }

    @Override
    public void onFileDeleted(TrashFileInfo item) {
        handler.obtainMessage(117, item).sendToTarget();
    }

    @Override
    public void onCleanStart(int typeId) {
        handler.obtainMessage(116, typeId, 0).sendToTarget();
    }

    @Override
    public boolean isCancelled() {
        return idle;
    }

    @Override
    public void onCleanEnd(int typeId) {
        handler.obtainMessage(120, typeId, 0).sendToTarget();
    }
}
