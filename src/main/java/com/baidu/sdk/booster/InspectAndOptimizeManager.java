/*
 * Process-wide singleton that starts the memory inspect, memory optimize, trash scan and trash
 * clean worker threads and fans their callbacks out to listeners. Each start call takes an id from
 * one shared counter, stores the listener under it in that operation's SparseArray, and starts a
 * worker only if none is alive, so overlapping requests share one run and all receive its result.
 * The callback classes read these arrays and the package-private fields directly, and they clear
 * the listeners when a run ends. View work from worker callbacks is posted through mainHandler.
 */
package com.baidu.sdk.booster;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.sdk.booster.ui.CustomDialog;
import com.baidu.sdk.booster.ui.DialogBuilder;
import com.baidu.sdk.booster.ui.FloatingProgressWindow;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.util.ResourceUtils;
import com.baidu.sdk.booster.worker.MemoryInspectThread;
import com.baidu.sdk.booster.worker.ProcessKillThread;
import com.baidu.sdk.booster.worker.TrashCleanThread;
import com.baidu.sdk.booster.worker.TrashScanThread;
import com.baidu.sdk.booster.youhua.config.ConfigFetcher;
import com.baidu.sdk.booster.youhua.statistic.StatisticManager;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.trash.TrashFileInfo;
import com.baidu.sdk.booster.youhua.trash2.TrashGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK主要接口
 */
public final class InspectAndOptimizeManager {

    /**
     * 本次检测的手机内存使用率
     */
    public static final String BUNDLE_KEY_USED_MEMORY_RATIO = "used_memory_ratio";

    /**
     * 本次检测可关闭的进程数量
     */
    public static final String BUNDLE_KEY_KILL_COUNT = "kill_count";

    /**
     * 本次优化的手机内存比例
     */
    public static final String BUNDLE_KEY_OPTIMIZED_MEMORY_RATIO = "optimized_memory_ratio";

    /**
     * 此键对应的值为字符串，代表可释放的内存
     */
    public static final String BUNDLE_KEY_RELEASE_MEMORY = "release_mem";

    /**
     * 本次检测可优化的手机内存（字节为单位）
     */
    public static final String BUNDLE_KEY_RELEASE_MEMORY_BYTE = "release_mem_byte";

    /**
     * 此键对应的值为长整型，代表可清理的垃圾文件的数量
     */
    public static final String BUNDLE_KEY_TRASH_COUNT = "trash_count";

    /**
     * 此键对应的值为长整型，代表可清理的垃圾文件的大小，单位为字节
     */
    public static final String BUNDLE_KEY_TRASH_SIZE = "trash_size";

    /**
     * 代表此次已经清理的垃圾文件的大小
     */
    public static final String BUNDLE_KEY_CLEARED_TRASH_SIZE = "cleared_trash_size";

    public static final String BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT = "progress_count";

    // 调试开关
    private static final boolean debugEnabled = true & BoosterPrefs.debugEnabled;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile InspectAndOptimizeManager instance;

    /**
     * One counter serves all four operations, so request ids are unique across them.
     * incrementAndGet makes the first id 1.
     */
    private AtomicInteger requestCounter  = new AtomicInteger();
    private Thread optimizeTask;
    private MemoryInspectThread inspectTask;

    /**
     * Keyed by request id. Every access is synchronized on the array itself, because worker
     * callbacks iterate these arrays while callers add or remove entries.
     */
    SparseArray inspectListeners, optimizeListeners, scanListeners;
    private Thread trashCleanTask;
    /**
     * Package-private so the cancel prompt listeners can check isAlive and cancel it.
     */
    TrashScanThread trashScanTask;
    Context appContext;
    /**
     * Holds TrashGroup entries, at most one per type. onScanned fills it, each new scan thread
     * clears it, and CleanCallback clears it after a clean.
     */
    ArrayList trashItems;
    long trashTotalSize;
    Handler mainHandler;
    /**
     * True while the cancel prompt is open. It is checked by ScanDialogListener.onFinish and
     * UpdateScanProgressTask.
     */
    boolean cancelled;
    SparseArray cleanListeners;
    /**
     * Created by the first optimize call with useWindow and reused by every later one.
     */
    FloatingProgressWindow resultNotifier;
    AsDownloadCallBack downloadCallback;

    private InspectAndOptimizeManager() {
        inspectListeners = new SparseArray();
        optimizeListeners = new SparseArray();
        scanListeners = new SparseArray();
        trashItems = new ArrayList();
        cleanListeners = new SparseArray();
        downloadCallback = null;
    }

    /**
     * Returns the request id. A null listener still uses up an id and can still start a scan. The
     * listener's onStart runs on the caller's thread before any thread starts, so the dialog shows
     * its scanning state before progress arrives.
     */
    private int startTrashScan(OnExecuteListener listener) {
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (scanListeners) {
                scanListeners.put(requestId, listener);
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        // If a scan is already alive, the new listener just joins it and trashItems is left as is.
        // Otherwise the old items are cleared before the new thread starts, so onScanned fills a
        // fresh list.
        if (trashScanTask == null || !trashScanTask.isAlive()) {
            trashScanTask = new TrashScanThread(this, appContext, new ScanResultCallback(this));
            trashItems.clear();
            trashScanTask.start();
        }
        return requestId;
    }

    /**
     * Linear search for the group of this type. On a miss it creates, adds and returns a new
     * group, so it never returns null and each type appears at most once. For example, the first
     * type-3 file creates a group and the second type-3 file finds it.
     */
    private TrashGroup getTrashItem(int type) {
        Iterator iterator = trashItems.iterator();
        while (iterator.hasNext()) {
            TrashGroup group = (TrashGroup)iterator.next();
            if (group.type == type) {
                return group;
            }
        }

        TrashGroup group = new TrashGroup(appContext, 0, type);
        // 类型6默认选中
        if(6 == type){
            group.selected = true;
        }
        trashItems.add(group);
        return group;
    }

    /**
     * Runs once from getInstance, before the instance is assigned. The main-looper handler lets
     * worker callbacks post view changes to the UI thread. A stored active time of 0 triggers the
     * activation report, and storing the current time right after keeps later starts from
     * reporting again.
     */
    private void init() {
        mainHandler = new Handler(Looper.getMainLooper());
        long activeTime = BoosterPrefs.getActiveTime(appContext);
        //需要上报激活的情况
        if (activeTime == 0) {
            StatisticReporter.reportEvent(appContext, "970006", appContext.getPackageName());
            BoosterPrefs.setActiveTime(appContext, System.currentTimeMillis());
        }
        // 上报统计
        StatisticManager.getInstance(appContext).report("InspectAndOptimizeManager");
    }

    /**
     * The request id is dropped; ScanDialogListener drives the rest of the flow from onStart
     * through to cleaning.
     */
    final void startTrashScanForDialog(CustomDialog dialog, View view) {
        startTrashScan(new ScanDialogListener(this, view, dialog));
    }

    /**
     * Follows the same pattern as startTrashScan, except that onStart is called after the clean
     * thread may already be running. startTime is taken here so CleanCallback can enforce its 500
     * ms minimum.
     */
    final int startTrashClean(OnExecuteListener listener) {
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (cleanListeners) {
                cleanListeners.put(requestId, listener);
            }
        }
        if (trashCleanTask == null || !trashCleanTask.isAlive()) {
            long startTime = System.currentTimeMillis();
            trashCleanTask = new TrashCleanThread(this, appContext, new CleanCallback(this, startTime));
            trashCleanTask.start();
        }
        if (listener != null) {
            listener.onStart();
        }
        return requestId;
    }

    /**
     * 获取本类的单例
     *
     * @param context 用于获取context.getApplicationContext()的值
     * @return 本类的实例
     */
    public static InspectAndOptimizeManager getInstance(Context context) {
        // Double-checked locking: the instance gets its application context and runs init before
        // it is assigned to the volatile field. The config fetch below runs on every call, not
        // only the first. After release, the next call builds a new instance.
        if (instance == null) {
            synchronized (InspectAndOptimizeManager.class) {
                if (instance == null) {
                    InspectAndOptimizeManager created = new InspectAndOptimizeManager();
                    created.appContext = context.getApplicationContext();
                    created.init();
                    instance = created;
                }
            }
        }
        ConfigFetcher.getInstance(context).fetchConfigIfDue();
        return instance;
    }

    /**
     * 跳转到AppSearch
     *
     * @param context  上下文
     * @param callBack 下载回调
     */
    public static void gotoAppSearch(Context context, AsDownloadCallBack callBack) {
        ResourceUtils.gotoAS(context, callBack);
    }

    /**
     * 获取全部垃圾的大小，在调用showOptimizeTrashDialog方法后调用，字节为单位
     *
     * @return 全部垃圾的大小，字节为单位
     */
    public long getAllTrashSize() {
        // Set by ScanResultCallback.onResult and reset to 0 when a clean finishes.
        return trashTotalSize;
    }

    /**
     * 获取垃圾列表，在调用showOptimizeTrashDialog方法后调用。
     *
     * @return 垃圾列表
     */
    public ArrayList getTrashItems() {
        // Returns the live list, not a copy. onScanned adds to it, and new scans and finished
        // cleans clear it.
        return trashItems;
    }

    /**
     * 扫描到垃圾样本的回调方法
     *
     * @param info 扫描到的垃圾信息
     */
    public void onScanned(TrashFileInfo info) {
        // Types 5, 0 and 7 are dropped and never grouped. Any other type goes into its group,
        // which is created on first use.
        if (info != null && info.type != 5
                && info.type != 0 && info.type != 7) {
            TrashGroup group = getTrashItem(info.type);
            if (group != null) {
                group.addItem(info);
            }
        }
    }

    /**
     * 释放资源，请在使用完本类时调用此方法一次
     */
    public void release() {
        // Only the floating window and the singleton reference are reset here. The next
        // getInstance builds a fresh instance.
        if (resultNotifier != null) {
            resultNotifier.dismiss();
            resultNotifier = null;
        }
        instance = null;
    }

    /**
     * 设置下载回调。
     *
     * @param callback 回调
     */
    public void setAsDownloadCallback(AsDownloadCallBack callback) {
        this.downloadCallback = callback;
    }

    /**
     * 显示垃圾检测对话框，深度清理时使用setAsDownloadCallback设置的回调
     *
     * @param activity 显示对话框的Activity
     */
    public void showInspectTrashDialog(Activity activity) {
        // Shows the dialog in its idle hint state. Nothing starts until the ok button's
        // OptimizeClickListener runs; the cancel button gets DismissClickListener.
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtils.getLayoutRes(appContext, "booster_dialog_content"), null);
        TextView textView = (TextView) view.findViewById(ResourceUtils.getIdRes(appContext, "booster_dialog_trash_hint"));
        String s = appContext.getString(ResourceUtils.getStringRes(appContext, "booster_dialog_trash_hint"));
        // The hint resource is parsed as HTML, so any markup in it is rendered rather than shown
        // as text.
        textView.setText(Html.fromHtml(s));
        CustomDialog dialog = new DialogBuilder(activity)
                .setTitle(ResourceUtils.getStringRes(appContext, "booster_dialog_title"))
                .setCustomView(view)
                .create();
        view.findViewById(ResourceUtils.getIdRes(appContext, "booster_ok"))
                .setOnClickListener(new OptimizeClickListener(this, dialog, view));

        view.findViewById(ResourceUtils.getIdRes(appContext, "booster_cancel"))
                .setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 显示垃圾清理对话框，深度清理时使用setAsDownloadCallback设置的回调
     *
     * @param activity 显示对话框的Activity
     */
    public void showOptimizeTrashDialog(Activity activity) {
        // Starts the scan before show, so ScanDialogListener.onStart has already put the view into
        // its scanning state when the dialog appears.
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtils.getLayoutRes(appContext, "booster_dialog_content"), null);
        CustomDialog dialog = new DialogBuilder(activity)
                .setTitle(ResourceUtils.getStringRes(appContext, "booster_dialog_title"))
                .setCustomView(view)
                .create();
        startTrashScanForDialog(dialog, view);
        dialog.show();
    }

    /**
     * 检测手机内存的状态，在后台线程中执行
     *
     * @param listener 回调监听器
     * @return 请求编号，可以通过stopInspectPhoneMemory方法停止检测，编号为非负数
     */
    public int startInspectPhoneMemory(OnExecuteListener listener) {
        // Returns a positive id. onStart runs on the caller's thread. A new MemoryInspectThread
        // starts only if none is alive, so overlapping requests share one result.
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (inspectListeners) {
                inspectListeners.put(requestId, listener);
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        if (inspectTask == null || !inspectTask.isAlive()) {
            inspectTask = new MemoryInspectThread(appContext,
                    new InspectMemoryCallback(this));
            inspectTask.start();
        }
        return requestId;
    }

    /**
     * 优化手机内存，在后台线程中执行
     *
     * @param listener 回调监听器
     * @return 请求编号，可以通过stopOptimizePhoneMemory方法停止优化，编号为非负数
     */
    public int startOptimizePhoneMemory(OnExecuteListener listener) {
        // Defaults: no custom view or layout params, 5000 ms display, optimizing state shown,
        // floating window used, and threshold 0 so the result is always shown.
        return startOptimizePhoneMemory(listener, null, null, 5000, true, true, 0);
    }

    /**
     * 优化手机内存，在后台线程中执行
     *
     * @param listener       回调监听器
     * @param customView     自定义显示的View，可为null
     * @param wmLayoutParams 自定义的窗口参数
     * @param duration       展现的时长(ms)
     * @param showOptimizing 显示正在优化
     * @param useWindow      使用悬浮窗显示优化结果
     * @param threshold      优化大于此阈值才显示，单位：KB；为0时总是显示
     * @return 请求编号，可以通过stopOptimizePhoneMemory方法停止优化，编号为非负数
     */
    public int startOptimizePhoneMemory(OnExecuteListener listener, View customView, WindowManager.LayoutParams wmLayoutParams, long duration, boolean showOptimizing, boolean useWindow, int threshold) {
        // Returns a positive id. The listener is registered before the worker starts, so it is
        // already in optimizeListeners when OptimizeMemoryCallback runs.
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (optimizeListeners) {
                optimizeListeners.put(requestId, listener);
            }
        }

        Resources resources = appContext.getResources();
        if (useWindow) {
            // The custom view, duration and layout params apply only when the window is first
            // created. Later calls with other values reuse the existing window unchanged. A
            // duration of 0 or less keeps the window's own default.
            if (resultNotifier == null) {
                resultNotifier = new FloatingProgressWindow(appContext);
                resultNotifier.setCallback(downloadCallback);
                // 自定义View
                if (customView != null)
                    resultNotifier.setCustomView(customView);
                // 自定义展现时长
                if (duration > 0)
                    resultNotifier.setDelayMillis(duration);
                // 自定义位置
                resultNotifier.setLayoutParams(wmLayoutParams);
            }

            // showOptimizing has no effect when useWindow is false, because it only drives the
            // window.
            if (showOptimizing) {
                resultNotifier.showOptimizing();
            }
        }

        // startTime feeds the 500 ms minimum in the callback, and threshold decides whether the
        // window shows the result message.
        if (optimizeTask == null || !optimizeTask.isAlive()) {
            long startTime = System.currentTimeMillis();
            optimizeTask = new ProcessKillThread(appContext, new OptimizeMemoryCallback(this, resources, startTime, threshold));
            optimizeTask.start();
        }
        if (listener != null) {
            listener.onStart();
        }

        return requestId;
    }

    /**
     * 优化手机内存，在后台线程中执行
     *
     * @param listener 回调监听器
     * @param showOptimizing     显示正在优化
     * @return 请求编号，可以通过stopOptimizePhoneMemory方法停止优化，编号为非负数
     */
    public int startOptimizePhoneMemory(OnExecuteListener listener, boolean showOptimizing) {
        // showOptimizing is passed for both flags, so false also skips the floating window and its
        // result message.
        return startOptimizePhoneMemory(listener, null, null, 5000, showOptimizing, showOptimizing, 0);
    }

    /**
     * 停止检测手机内存的状态
     *
     * @param requestId 请求检测式的返回编号
     */
    public void stopInspectPhoneMemory(int requestId) {
        // Only removes the listener so it receives no further callbacks. The worker keeps running
        // and other requests still get the result. An unknown id is ignored by SparseArray.remove.
        synchronized (inspectListeners) {
            inspectListeners.remove(requestId);
        }
    }

    /**
     * 停止优化手机内存
     *
     * @param requestId 请求优化式的返回编号
     */
    public void stopOptimizePhoneMemory(int requestId) {
        // Same as stopInspectPhoneMemory. The optimize thread and the floating window message are
        // not affected.
        synchronized (optimizeListeners) {
            optimizeListeners.remove(requestId);
        }
    }

}
