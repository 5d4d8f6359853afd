/*
 * Clears the manager's trash items on this thread's own looper. CleanProgressHandler receives the
 * clearing messages and quits the looper when clearing is done.
 */
package com.baidu.sdk.booster.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.sdk.booster.InspectAndOptimizeManager;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.trash2.TrashHandler;

/**
 * 清理垃圾线程，进度为 0～100
 */
public class TrashCleanThread extends Thread {
    ProgressCallback listener;

    private Handler handler;

    InspectAndOptimizeManager manager;

    private Context context;

    Looper looper;

    private TrashHandler scanner; 

    public TrashCleanThread(InspectAndOptimizeManager manager, Context context, ProgressCallback listener) {
        super();

        this.context = context;
        this.listener = listener;
        this.manager = manager;
    }

    double progress = 0;

    @Override
    public void run() {
        try {
            Looper.prepare();
            handler = new CleanProgressHandler(this);
            // An interrupt during this 100 ms sleep skips clearing, sets manager to null and ends
            // the thread without looping.
            sleep(100);
            scanner = new TrashHandler(context, handler);
            scanner.startClear(manager.getTrashItems());
            StatisticReporter.report(context, "970005", context.getPackageName());
            // looper is set before loop starts, so the handler finds it when the finish message is
            // handled.
            looper = Looper.myLooper();
            Looper.loop();
        } catch (InterruptedException e) {
            manager = null;
        }
    }
}
