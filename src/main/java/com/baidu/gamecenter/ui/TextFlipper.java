/*
 * Cycles a TextView through a copied list of texts. setTexts resets the cursor and shows the first
 * entry at once, and flip advances it with wrap-around. Attaching to a window schedules
 * flipRunnable on a fresh Handler 3000 ms later, and detaching cancels it.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its texts one after another, changing every 3 seconds while it is on screen.
 */
public class TextFlipper extends TextView {
    Handler handler;
    final Runnable flipRunnable = new TextFlipRunnable(this);
    private final List<CharSequence> texts = new ArrayList<CharSequence>();
    private int index = -1;

    public TextFlipper(Context context) {
        super(context);
    }

    public TextFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(List<? extends CharSequence> list) {
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
        // Resetting to -1 makes the flip below land on index 0.
        index = -1;
        flip();
    }

    /**
     * Shows the next text, after the last the first again.
     */
    void flip() {
        // With no texts, setText is not called, so the text shown before stays.
        if (texts.isEmpty()) {
            return;
        }
        // Wraps to the start: with three texts, index 2 becomes (2 + 1) % 3 = 0.
        index = (index + 1) % texts.size();
        setText(texts.get(index));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler = new Handler();
        handler.postDelayed(flipRunnable, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is null when detach comes without a prior attach.
        if (handler != null) {
            handler.removeCallbacks(flipRunnable);
            handler = null;
        }
    }
}
