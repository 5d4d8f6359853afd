/*
 * Scans for trash on this thread's own looper. InspectHandler receives the scan messages, reports
 * through listener and quits the looper when the scan finishes. cancel can stop the scan from
 * another thread.
 */
package com.baidu.sdk.booster.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sdk.booster.InspectAndOptimizeManager;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.trash2.TrashHandler;

/**
 * 扫描线程
 * 
 */
public class TrashScanThread extends Thread {

    private static final String TAG = TrashScanThread.class.getSimpleName();

    // 调试标识
    private static final boolean DEBUG = true & BoosterPrefs.debugEnabled;

    ProgressCallback listener;

    private Handler handler;

    InspectAndOptimizeManager manager;

    private Context context;

    Looper looper;

    int lastProgress;

    /**
     * Volatile so that cancel, called from another thread, sees the scanner once run has created
     * it.
     */
    private volatile TrashHandler scanner;

    public TrashScanThread(InspectAndOptimizeManager manager, Context context, ProgressCallback listener) {
        super();

        this.context = context;
        this.listener = listener;
        this.manager = manager;
    }

    /**
     * 功能描述 ：停止扫描
     */
    public void cancel() {

        // 停止扫描
        if (scanner != null && scanner.isRunning()) {
            // Before run has created the scanner, cancel does nothing.
            scanner.stop();
        }

    }

    /*
     * 功能描述 ：扫描
     */
    @Override
    public void run() {
        try {
            Looper.prepare();
            handler = new InspectHandler(this);
            // An interrupt during this sleep skips the scan, sets manager to null and ends the
            // thread.
            sleep(100);
            scanner = new TrashHandler(context, handler);
            scanner.startScan(false, false);
            StatisticReporter.report(context, "970004", context.getPackageName());
            looper = Looper.myLooper();
            Looper.loop();
        } catch (InterruptedException e) {
            e.printStackTrace();
            manager = null;
        }
    }

}
