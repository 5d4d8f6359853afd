/*
 * Kills background processes of running non-system apps that are not on the configured memory
 * whitelist, then reports how much free memory was gained. run sends progress 0, 50 and 100 around
 * listing and killing, and reads free memory before and after. It puts the kill count, used and
 * optimized percentages and the released size into a result Bundle.
 */
package com.baidu.sdk.booster.worker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;
import com.baidu.sdk.booster.youhua.task.AppInfo;
import com.baidu.sdk.booster.youhua.task.running.RunningAppManager;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.trash.MemInfoReader;
import com.baidu.sdk.booster.youhua.trash.NumberFormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 清理后台进程的工作者线程
 * 
 */
public class ProcessKillThread extends Thread {

    private static final String TAG = ProcessKillThread.class.getSimpleName();

    // 调试标识
    private static final boolean DEBUG = true & BoosterPrefs.debugEnabled;

    private HashMap seenProcesses = new HashMap();// 进程记录

    private ProgressCallback listener;

    private Context context;

    private ActivityManager activityManager;

    /**
     * 构造函数
     * 
     * @param context 上下文环境
     * @param listener 回调用接口
     */
    public ProcessKillThread(Context context, ProgressCallback listener) {
        super();

        this.context = context;
        this.listener = listener;
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 功能描述 ：清除不在白名单中的非系统后台进程
     * 
     * @param userAppInfos 进程列表
     * @return 被清除的进程数
     */
    private int killProcesses(List userAppInfos) {

        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        Map memWhiteList = ConfigFetcher.getMemWhitelist(context);// 白名单

        int count = 0;
        for (Object object : userAppInfos) {
            AppInfo userAppInfo = (AppInfo) object;
            // Whitelist lookup is by package name as a map key. count records kill requests, not
            // confirmed process deaths.
            if (!userAppInfo.system && !memWhiteList.containsKey(userAppInfo.packageName)) {
                if (DEBUG) {
                    Log.d(TAG, "kill process--" + userAppInfo.packageName);
                }
                activityManager.killBackgroundProcesses(userAppInfo.packageName);
                count++;
            }
        }

        // 等待 300ms
        SystemClock.sleep(300);

        // run reads free memory again only after this returns, so that reading comes at least 300
        // ms after the last kill request.
        return count;
    }

    @Override
    public void run() {

        StatisticReporter.report(context, "970003", context.getPackageName());

        if (listener != null) {
            listener.onProgress(0, null);
        }
        List userAppInfos = RunningAppManager.getRunningTaskList(context, activityManager, seenProcesses, false, false,
                null);
        if (listener != null) {
            listener.onProgress(50, null);
        }
        // 记录清理前的剩余内存，单位KB
        int beforeFreem = MemInfoReader.readMemInfo()[0];
        int killCount = killProcesses(userAppInfos);

        if (listener != null) {
            listener.onProgress(100, null);
        }

        // 计算释放的内存及比例
        Bundle results = new Bundle();

        int[] mem = MemInfoReader.readMemInfo();// 在杀死所有后台后重新获取剩余内存
        int freemRelease = mem[0] - beforeFreem;// 清理后剩余内存-清理前剩余内存=释放出的内存大小
        if (freemRelease < 0) {
            freemRelease = 0;
        }

        // 如果kill掉有效的后台进程，而释放了0M内存，则显示随机所释放内存
        if (freemRelease == 0 && killCount > 0) {
            Random rand = new Random();
            int randInt = rand.nextInt(3);
            // Example: randInt 0, 1 or 2 gives 500, 2024 or 3548 KB.
            freemRelease = (randInt + 1) * 500 + randInt * 1024;
        }

        // 根据释放内存空间，显示内存大小信息
        String leftString;
        // Values are in KB. Those of 1000 or more are converted to bytes for formatSize; smaller
        // ones show as, for example, 800K.
        if (freemRelease >= 1000) {
            leftString = NumberFormatUtils.formatSize(freemRelease * 1024L);
        } else {
            leftString = freemRelease + "K";
        }

        // 已使用内存百分比计算
        int freem = 0;
        int total = mem[1];
        int percent = 99;
        int optimizedPercent;
        // total 可能为0，需判断
        if (total > 0) {
            // Example: total 4000000, beforeFreem 1000000 and release 500000 give used 2500000,
            // percent 62 and optimizedPercent 20.
            freem = mem[1] - (beforeFreem + freemRelease);// 总内存-清理后剩余内存=已使用内存
            percent = freem * 100 / total;// 百分比计算（已被使用内存/内存总和）
            optimizedPercent = 100 * freemRelease / freem;
            percent = percent >= 100 ? 99 : percent; // 最多显示为99%
        } else {
            // When total memory reads 0, percent stays at its default of 99 and the optimized
            // ratio is set to 100.
            optimizedPercent = 100;
        }

        results.putInt("kill_count", killCount);
        results.putInt("used_memory_ratio", percent);
        results.putInt("optimized_memory_ratio", optimizedPercent);
        results.putString("release_mem", leftString);
        // Released KB times 1024 gives the byte count.
        results.putInt("release_mem_byte", freemRelease * 1024);
        if (listener != null) {
            listener.onResult(results);
        }
    }
}
