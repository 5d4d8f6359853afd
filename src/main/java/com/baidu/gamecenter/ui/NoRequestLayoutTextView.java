package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text changes redraw it without asking its parents for a new layout, for rows
 * that update their text often (progress, durations). It keeps the size it was laid out with.
 */
public class NoRequestLayoutTextView extends TextView {
    private boolean settingText;

    public NoRequestLayoutTextView(Context context) {
        super(context);
    }

    public NoRequestLayoutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        settingText = true;
        try {
            super.setText(text, type);
        } finally {
            settingText = false;
        }
    }

    @Override
    public void requestLayout() {
        // Only the first layout, before the view has a size, goes through for a text change.
        if (settingText && getWidth() > 0) {
            invalidate();
            return;
        }
        super.requestLayout();
    }
}
