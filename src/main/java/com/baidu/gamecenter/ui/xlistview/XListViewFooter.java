/*
 * Shows one of the three FooterState states: a spinner with a loading hint, a retry hint after a
 * failure, or a plain load-more hint. setState is the only thing that changes the view, and
 * XListView drives it when a page load starts. A tap anywhere on the footer is passed to the retry
 * listener, but only in the LoadFailed state.
 */
package com.baidu.gamecenter.ui.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer of an XListView: a spinner while loading, a retry prompt after a failure.
 */
public class XListViewFooter extends LinearLayout {
    private final ProgressBar progress;
    private final TextView hint;
    /**
     * Starts Idle; getState lets XListView refuse new loads while LoadFailed.
     */
    private FooterState state = FooterState.Idle;
    private View.OnClickListener retryListener;

    public XListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp padding; the same amount separates the hint from the spinner.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hint = new TextView(context);
        hint.setPadding(pad, 0, 0, 0);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole footer is the tap target, not just the hint text.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failed footer reacts to a tap.
                if (state == FooterState.LoadFailed && retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        // Applies the Idle text and hides the spinner before the first state change.
        setState(FooterState.Idle);
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState state) {
        this.state = state;
        // The spinner shows only while Loading; the other states keep the text alone.
        progress.setVisibility(state == FooterState.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                hint.setText("Loading…");
                break;
            case LoadFailed:
                hint.setText("Load failed, tap to retry");
                break;
            // Idle and any other state show the load-more prompt.
            default:
                hint.setText("Load more");
                break;
        }
    }

    /**
     * What a tap on the footer does after a failed load; null makes the tap do nothing.
     */
    public void setRetryListener(View.OnClickListener listener) {
        // Replaces any earlier listener; taps outside the LoadFailed state never reach it.
        retryListener = listener;
    }
}
