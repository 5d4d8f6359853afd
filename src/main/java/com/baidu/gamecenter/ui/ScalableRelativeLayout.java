/*
 * Scales how all children are drawn about the layout's center by the factors set through setScale,
 * leaving layout and touch handling unscaled.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScalableRelativeLayout extends RelativeLayout {

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    public ScalableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does not invalidate, so new factors show at the next draw.
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore confine the scale to the children, leaving the canvas unchanged for
        // whatever draws afterward.
        canvas.save();
        canvas.scale(scaleX, scaleY, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

}
