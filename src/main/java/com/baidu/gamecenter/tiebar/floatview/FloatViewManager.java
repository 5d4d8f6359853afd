/*
 * Process-wide controller for the floating icon. startMonitor schedules a TopActivityChecker,
 * which polls once a second and calls show or hide. Those calls post AddViewTask or RemoveViewTask
 * to a main-looper handler, so window changes run on the UI thread, while the visible flag records
 * the last request. setExtras supplies the bundle each new icon is built from. destroy stops
 * polling, removes the icon and clears the singleton.
 */
package com.baidu.gamecenter.tiebar.floatview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.baidu.gamecenter.logging.LogUtil;
import com.baidu.gamecenter.util.AsyncTaskBase;

public final class FloatViewManager {

    /** 单例默认 */
    private static FloatViewManager instance;

    /** 显示标记 */
    private boolean visible = false;

    /** App上下文 */
    Context appContext;

    /** WindowManager */
    WindowManager windowManager;

    /** Handler */
    private Handler handler;

    /** 浮层窗口 */
    FloatIconView floatView;

    /** 显示添加浮层窗口Runnable */
    private Runnable addViewTask = new AddViewTask(this);

    /** 应用跳转参数 */
    Bundle extras;

    /** 窗口参数LayoutParams */
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /** density */
    float density;

    /** TAG */
    private static final String TAG = FloatViewManager.class.getSimpleName();

    /** 顶部Activity检查任务task */
    private TopActivityChecker topActivityTask;

    private FloatViewManager(Context context) {
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // Uses the main looper so that adding and removing the window happen on the UI thread,
        // whichever thread calls show or hide.
        handler = new Handler(Looper.getMainLooper());
        // Used by AddViewTask to turn its offsets into pixels.
        density = appContext.getResources().getDisplayMetrics().density;
    }

    public static synchronized FloatViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatViewManager(context);
        }
        return instance;
    }

    /** 开始监听 */
    public synchronized void startMonitor() {
        LogUtil.debug(TAG, "Start monitor....");
        // Cancels any earlier checker, so a restart replaces the polling loop rather than adding a
        // second one.
        stopMonitor();
        if (topActivityTask == null) {
            topActivityTask = new TopActivityChecker(appContext);
            /** 延时任务 */
            AsyncTaskBase.postDelayed(topActivityTask, 1000L);
        }
    }

    /** 设置参数 */
    public void setExtras(Bundle bundle) {
        this.extras = bundle;
    }

    /** 停止监听 */
    public void stopMonitor() {
        if (topActivityTask != null) {
            AsyncTaskBase.cancel(topActivityTask);
            topActivityTask = null;
        }
    }

    /** 显示 */
    public void show() {
        // Set before posting so that isVisible reports true at once and the checker does not post
        // another add on its next poll.
        visible = true;
        if (handler != null) {
            // Does nothing after destroy, when handler is null.
            handler.post(addViewTask);
        }
    }

    /** 隐藏 */
    public void hide() {
        visible = false;
        if (handler != null) {
            handler.post(new RemoveViewTask(this));
        }
    }

    /** 当前可视状态 */
    public synchronized boolean isVisible() {
        return visible;
    }

    /** 销毁 */
    public void destroy() {
        /** 停止监听 */
        stopMonitor();
        /** 移除浮层窗口 */
        hide();
        // Runs after hide has queued the removal, dropping any add still pending so the icon
        // cannot reappear after destroy.
        handler.removeCallbacks(addViewTask);
        layoutParams = null;
        handler = null;
        // A later getInstance builds a fresh manager with new layout params and a new handler.
        instance = null;
    }
}
