/*
 * Measures memory use and collects the killable, non-system apps currently running, reporting
 * progress and a result through ProgressCallback. run reads free and total memory, then passes
 * itself to RunningAppManager.getRunningTaskList as the TaskCallback. onCount sets the expected
 * number of callbacks, and each onApps call advances progress and adds new candidates. Afterwards
 * run reports the used-memory ratio and the candidate count. preloadRecentTasks separately stores
 * up to three recent task packages in a static list.
 */
package com.baidu.sdk.booster.worker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.baidu.android.common.logging.Log;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.task.AppInfo;
import com.baidu.sdk.booster.youhua.task.running.RunningAppManager;
import com.baidu.sdk.booster.youhua.task.running.TaskCallback;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.trash.MemInfoReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 检测内存工作者线程
 */
public class MemoryInspectThread extends Thread implements TaskCallback {

    private static final String TAG = MemoryInspectThread.class.getSimpleName();

    // 调试标识
    private static final boolean DEBUG = true & BoosterPrefs.debugEnabled;

    private ProgressCallback listener;

    private Context context;

    private int usedRatio;

    private HashMap processMap = new HashMap();// 进程记录

    private List candidates = new ArrayList();

    private int total;

    private int done;

    private static List recentPackages;

    /**
     * 构造函数
     * 
     * @param context 上下文环境
     * @param listener 回调用接口
     */
    public MemoryInspectThread(Context context, ProgressCallback listener) {
        super();

        this.context = context;
        this.listener = listener;
    }

    /**
     * 预加载最近的任务
     * 
     * @param context 上下文
     */
    public static void preloadRecentTasks(Context context) {
        recentPackages = getRecentTaskPackages(context);
    }

    /**
     * 返回最近使用的应用包名，最多3个，不含本应用
     * 
     * @param context 上下文
     * @return 列表
     */
    private static List getRecentTaskPackages(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to 12 recent tasks. Entries with this app's package or a null package are
        // skipped, only back-to-back repeats are dropped, and the loop stops after three names.
        List<ActivityManager.RecentTaskInfo> rtis = activityManager.getRecentTasks(12, 0);
        List result = new ArrayList();
        for (ActivityManager.RecentTaskInfo rti : rtis) {
            String packageName = rti.baseIntent.getComponent().getPackageName();
            if (DEBUG) {
                Log.d(TAG, "task app:" + packageName);
            }
            if (packageName == null || context.getPackageName().equals(packageName)) {
                continue;
            }

            if (result.size() == 0 || !((String) result.get(result.size() - 1)).equals(packageName)) {
                result.add(packageName);
            }

            if (result.size() == 3) {
                break;
            }
        }
        return result;
    }

    @Override
    public void onCount(int size) {
        total = size;
    }

    @Override
    public void onApps(AppInfo... apps) {
        // calculate progress and fire event
        if (total > 0) {
            done++;
            // Example: with total 4, calls 1 to 4 report 26, 51, 76 and 100; the cap at 99 plus
            // one keeps the last report at 100 and never reports 0.
            int progress = done >= total ? 99 : done * 100 / total;
            if (listener != null) {
                listener.onProgress(progress + 1, null);
            }
        }

        if (apps == null || apps.length == 0) {
            return;
        }
        for (AppInfo appInfo : apps) {
            if (appInfo.system || !appInfo.killable) {
                continue;
            }
            // contains uses AppInfo.equals, so duplicates are dropped only as far as that method
            // matches them.
            if (!candidates.contains(appInfo)) {
                candidates.add(appInfo);
            }
        }
    }

    @Override
    public void run() {
        StatisticReporter.report(context, "970002", context.getPackageName());

        Bundle results = new Bundle();

        // 获取剩余内存，并计算已使用百分比
        int[] mem = MemInfoReader.readMemInfo();// [0] 剩余内存, [1] 总内存
        int total = mem[1];
        // The local total is the memory size, separate from the callback-count field reset below.
        // Example: 1000 free of 4000 total gives (4000 - 1000) * 100 / 4000 = 75.
        usedRatio = (mem[1] - mem[0]) * 100 / total;
        results.putInt("used_memory_ratio", usedRatio);

        if (DEBUG) {
            Log.d(TAG, "start execute inspect memory!");
        }
        // Counters are reset before the listing so that callbacks from this run start from zero.
        this.total = 0;
        done = 0;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历运行中的进程，结果通过回调返回
        RunningAppManager.getRunningTaskList(context, manager, processMap, true, false, this);

        // Counts the candidates gathered by onApps calls made during the listing above.
        results.putInt("progress_count", candidates.size());

        // fire result
        if (listener != null) {
            listener.onResult(results);
        }
    }

}
