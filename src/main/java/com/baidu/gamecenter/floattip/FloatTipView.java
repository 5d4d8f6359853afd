/*
 * Shows a small tip in its own window at the bottom-right of the screen, apart from any activity,
 * through one shared instance. show(token) either brings the tip in with a fade on the hint
 * followed by an icon animation, or, if the tip is already showing, re-arms the hide timer. The
 * hide is a delayed TipHideHandler message that carries the token, so only a message from the
 * latest show call starts the fade-out. When the fade-out ends, HideRunnable hides the view and
 * clears shown. The listeners, runnables and handler share the package-visible fields shown,
 * animating, iconView, contentView and token.
 */
package com.baidu.gamecenter.floattip;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

public final class FloatTipView {
    /**
     * Created lazily by getInstance and cleared by destroy; both synchronize on the class.
     */
    private static FloatTipView instance;
    private WindowManager windowManager;
    private View hintView;
    private LayoutParams layoutParams;

    /**
     * True from show until HideRunnable clears it at the end of the fade-out.
     */
    boolean shown;
    /**
     * Set when a fade-out starts; while it is true, scheduleHide doesn't re-arm the timer, and
     * show resets it when it brings the tip back.
     */
    boolean animating = false;
    ImageView iconView;
    View contentView;
    Context appContext;
    /**
     * Bound to the main looper, so hide messages and the posted runnables run on the main thread.
     */
    Handler handler = new TipHideHandler(this, Looper.getMainLooper());
    Animation.AnimationListener fadeOutListener = new HideAnimationListener(this);
    private Animation.AnimationListener fadeInListener = new ShowAnimationListener(this);
    /**
     * Identifier of the latest show call; a hide message acts only when its token still matches
     * this one.
     */
    long token = 0;
    public static final String TAG = FloatTipView.class.getSimpleName();

    /**
     * The window is added here, so the first getInstance call already attaches the tip view to the
     * window manager.
     */
    private FloatTipView(Context context) {
        appContext = context.getApplicationContext();
        initView();
    }

    /**
     * Only the first call's context is used, and only for its application context; later calls
     * ignore the argument.
     */
    public static FloatTipView getInstance(Context context) {
        synchronized (FloatTipView.class) {
            if (instance == null) {
                instance = new FloatTipView(context);
            }
        }
        return instance;
    }

    /**
     * Removes the window and drops the instance, so the next getInstance builds and adds a new
     * one.
     */
    public static void destroy() {
        synchronized (FloatTipView.class) {
            if (instance != null) {
                instance.iconView.clearAnimation();
                instance.windowManager.removeView(instance.contentView);
                instance.contentView = null;
                instance = null;
            }

        }
    }

    /**
     * 启动动画
     */
    final void startFadeAnimation(int animResId, boolean fillAfter, AnimationListener listener) {

        // When the icon view is missing, the views are rebuilt and no animation runs; otherwise
        // the animation plays on the hint view, not on the whole tip.
        if (iconView == null) {
            initView();
        } else {
            Animation animation = AnimationUtils.loadAnimation(appContext, animResId);
            animation.setAnimationListener(listener);
            hintView.startAnimation(animation);
        }
    }

    /**
     * Inflates the tip and adds it as a phone-type window that takes no focus and lets touches
     * outside it pass to the windows behind. With right|bottom gravity, x and y are offsets from
     * the right and bottom edges. Nothing happens without an application context.
     */
    private void initView() {

        if (appContext != null) {

            contentView = LayoutInflater.from(appContext).inflate(R.layout.float_tip, null);
            iconView = (ImageView) contentView.findViewById(R.id.float_tip_icon);

            hintView = contentView.findViewById(R.id.float_tip_hint);

            windowManager = (WindowManager) appContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.x = appContext.getResources().getDimensionPixelSize(R.dimen.float_tip_margin_right);
            layoutParams.y = appContext.getResources().getDimensionPixelSize(R.dimen.float_tip_margin_bottom);
            windowManager.addView(contentView, layoutParams);

            bindClick();
        }
    }

    /**
     * 显示tip
     */
    private void showView() {
        // When the view is missing, it is only rebuilt and attached, with no fade and no hide
        // timer.
        if (contentView == null) {
            initView();
        } else {
            contentView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            // The icon stays invisible until the fade-in ends, when ShowRunnable reveals it with
            // its own animation.
            iconView.setVisibility(View.INVISIBLE);
            iconView.clearAnimation();
            startFadeAnimation(android.R.anim.fade_in, true, fadeInListener);
            // Pending hides are dropped first so that only one timer is left; the hide fires 3000
            // ms later unless a newer show replaces it.
            handler.removeMessages(TipHideHandler.TIP_HIDE);
            Message msg = handler.obtainMessage(TipHideHandler.TIP_HIDE);
            msg.obj = token;
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * 隐藏tip
     */
    private void scheduleHide() {
        // While a fade-out runs, the timer is not re-armed, so the running hide finishes.
        if (!animating) {
            handler.removeMessages(TipHideHandler.TIP_HIDE);
            Message msg = handler.obtainMessage(TipHideHandler.TIP_HIDE);
            msg.obj = token;
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * 绑定事件
     */
    private void bindClick() {

        // The whole tip is clickable and opens the download manager.
        contentView.setOnClickListener(DownloadTips.newClickListener(appContext));
    }

    /**
     * Each call stores its token first, so earlier queued hide messages no longer match. Example:
     * after show(1), calling show(2) while the tip is shown removes the message carrying 1 and
     * queues one carrying 2.
     */
    public void show(long token) {
        this.token = token;
        if (shown) {
            scheduleHide();
        } else {
            shown = true;
            animating = false;
            showView();
        }
    }
}
