/*
 * Covers a page with a centered spinner and a full-size failure text, and setState shows at most
 * one of them. IDLE hides the whole frame. The retry handler is attached to the failure text
 * alone.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while its data loads: a spinner while loading, a failure text that retries on a
 * tap, and nothing once idle.
 */
public class LoadingAndFail extends FrameLayout {
    private final ProgressBar progress;
    private final TextView failView;
    /**
     * This is null only until the constructor's setState call.
     */
    private LoadState state;

    public LoadingAndFail(Context context) {
        this(context, null);
    }

    public LoadingAndFail(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failView = new TextView(context);
        failView.setGravity(Gravity.CENTER);
        failView.setText("Load failed, tap to retry");
        // Filling the parent makes the whole covered area the retry tap target.
        addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Starting IDLE keeps the cover hidden until a caller sets LOADING or FAILED.
        setState(LoadState.IDLE);
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
        // Hiding the frame itself, not just its children, means a GONE view takes no space and no
        // touches while idle.
        setVisibility(state == LoadState.IDLE ? View.GONE : View.VISIBLE);
        // Each child is tied to a single state, so IDLE shows neither child.
        progress.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        failView.setVisibility(state == LoadState.FAILED ? View.VISIBLE : View.GONE);
    }

    /**
     * What a tap on the failure text does.
     */
    public void setRetryListener(View.OnClickListener listener) {
        failView.setOnClickListener(listener);
    }
}
