/*
 * Shows a bottom-anchored overlay window in one of three forms: a progress state, a message with a
 * deep-optimize button, or a view supplied by the caller. Public show calls made off the main
 * thread re-post themselves to a main-looper handler through ShowProgressTask or ShowMessageTask,
 * so view work happens on the main thread. show() attaches the view once and dismiss() detaches
 * it; both synchronize on this object. A message schedules HideProgressTask after delayMillis, and
 * starting progress cancels that pending hide. The custom view and layout params apply only when a
 * view is next attached.
 */
package com.baidu.sdk.booster.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.sdk.booster.AsDownloadCallBack;
import com.baidu.sdk.booster.util.BoosterPrefs;
import com.baidu.sdk.booster.util.ResourceUtils;

public final class FloatingProgressWindow {
    private static final boolean DEBUG = BoosterPrefs.debugEnabled & true;

    private long delayMillis;
    /**
     * Package-visible so the deep-optimize listener can hand it to ResourceUtils.gotoAS.
     */
    AsDownloadCallBack callback = null;
    Context context;

    private View view = null;
    /**
     * append layoutParams to mView when show
     */
    private LayoutParams layoutParams;
    private TextView messageView = null;
    private ProgressBar progressBar = null;
    private TextView deepOptimizeButton = null;
    private View customView = null;

    private WindowManager windowManager;
    private Handler handler;
    /**
     * A single instance, so removeCallbacks can cancel a hide that is already scheduled.
     */
    private final Runnable hideTask = new HideProgressTask(this);

    public FloatingProgressWindow(Context context) {
        // Keeps only the application context, so the window holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        // Bound to the main looper, so posted tasks run on the UI thread whichever thread created
        // this object.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing while a view is attached. Callers that need fresh content call dismiss() first.
     */
    private synchronized void show() {
        if (view == null) {
            // Builds default params only if setLayoutParams supplied none. TYPE_PHONE is a system
            // overlay type, which needs the overlay-window permission.
            if (layoutParams == null) {
                layoutParams = new LayoutParams();
                layoutParams.type = LayoutParams.TYPE_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable, so keys go to whatever is underneath. Not touch-modal, so touches
                // outside the window pass through.
                layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            // Only the default layout fills messageView, progressBar and deepOptimizeButton. With
            // a custom view they stay null, so callers check customView before using them.
            if (customView == null) {
                view = LayoutInflater.from(context).inflate(
                                ResourceUtils.getLayoutRes(context, "booster_optimize_memory_view"), null);

                messageView = (TextView) view.findViewById(ResourceUtils.getIdRes(context, "booster_text"));
                progressBar = (ProgressBar) view.findViewById(ResourceUtils.getIdRes(context,
                                "booster_progress"));
                deepOptimizeButton = (TextView) view.findViewById(ResourceUtils.getIdRes(context,
                                "booster_deep_optimize_btn"));
                deepOptimizeButton.setOnClickListener(new DeepOptimizeClickListener(this));
            } else {
                view = customView;
            }
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                            Context.WINDOW_SERVICE);
            windowManager.addView(view, layoutParams);
        }
    }

    /**
     * Does nothing when context is null. The text and controls are updated only for the default
     * layout.
     */
    public void showOptimizing() {
        if (context != null) {

            // Off the main thread, the call is re-posted and this invocation does no view work.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new ShowProgressTask(this));
            } else {
                // Removes any current view so show() attaches a fresh one, since show() is a no-op
                // while a view exists. A pending hide would remove the new one.
                handler.removeCallbacks(hideTask);
                dismiss();
                show();

                if (customView == null) {
                    messageView.setText(ResourceUtils.getStringRes(context, "booster_memory_optimize"));
                    progressBar.setVisibility(View.VISIBLE);
                    deepOptimizeButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Affects only later showMessage calls; a hide already scheduled keeps its time.
     */
    public void setDelayMillis(long millis) {
        this.delayMillis = millis;
    }

    /**
     * Takes effect on the next attach; a view already shown stays until dismissed.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setLayoutParams(LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setCallback(AsDownloadCallBack callback) {
        this.callback = callback;
    }

    /**
     * Unlike showOptimizing, reuses any attached view instead of replacing it. Off the main thread
     * it re-posts itself through ShowMessageTask.
     */
    public void showMessage(String msg) {

        if (context != null) {

            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(new ShowMessageTask(this, msg));
            } else {
                show();

                if (customView == null) {
                    messageView.setText(msg);
                    progressBar.setVisibility(View.GONE);
                    deepOptimizeButton.setVisibility(View.VISIBLE);
                }

                // Each call moves the hide to delayMillis from now. The default of 0 hides on the
                // next loop pass.
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, delayMillis);
            }
        }
    }

    /**
     * Once the view is detached, repeated calls do nothing.
     */
    public synchronized void dismiss() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }
}
