/*
 * Draws the image as usual and, while masked, paints translucent black over it. setMasked redraws
 * only when the flag really changes.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that can be dimmed with a dark mask, e.g. while its app downloads.
 */
public class MaskedImageView extends ImageView {
    /**
     * ARGB: alpha 0x99 (153 of 255, about 60%) over black.
     */
    private static final int MASK_COLOR = 0x99000000;
    private boolean masked;

    public MaskedImageView(Context context) {
        super(context);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMasked(boolean masked) {
        // Setting an equal value returns without a redraw.
        if (this.masked != masked) {
            this.masked = masked;
            invalidate();
        }
    }

    public boolean isMasked() {
        return masked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (masked) {
            // Drawn after super.onDraw, so the mask lies over the image.
            canvas.drawColor(MASK_COLOR);
        }
    }
}
