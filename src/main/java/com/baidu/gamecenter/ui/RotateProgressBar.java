/*
 * Animates a ProgressBar's indeterminate drawable by stepping its level from onDraw. At most every
 * 50 ms the angle grows by 10 degrees and wraps at 360. It is then turned into a level from 0 to
 * 10000, and another redraw is posted. Only a drawable captured through setIndeterminate or
 * setIndeterminateDrawable is drawn.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RotateProgressBar extends ProgressBar {
    private Drawable indeterminateDrawable;
    private int rotationAngle = 0;
    private long lastFrameTime;

    public RotateProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Ignored; onDraw schedules its own redraws
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable d = indeterminateDrawable;
        if (d != null) {
            d.draw(canvas);
            // A frame arriving early only redraws the current level; the redraw posted earlier
            // keeps the cycle going.
            if (SystemClock.uptimeMillis() - lastFrameTime < 50) {
                return;
            }
            lastFrameTime = SystemClock.uptimeMillis();
            rotationAngle += 10;
            if (rotationAngle >= 360) {
                rotationAngle = 0;
            }

            // Example: 90 degrees gives level 2500.
            d.setLevel((int) (rotationAngle * 10000 / 360f));
            postInvalidateDelayed(50);
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);
        if (indeterminate) {
            indeterminateDrawable = getIndeterminateDrawable();
        }
    }

    @Override
    public synchronized void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        // Captured only while indeterminate; otherwise setIndeterminate(true) picks it up later.
        if (isIndeterminate())  {
            indeterminateDrawable = d;
        }
    }
}
