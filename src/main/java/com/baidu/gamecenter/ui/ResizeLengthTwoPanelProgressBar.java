/*
 * Draws a two-color horizontal bar whose segment lengths are percentages of the canvas width, with
 * end-cap bitmaps rasterized once from two drawables. The left cap comes first, then the left
 * segment, then the right segment, and the right cap closes the bar. When exactly one segment is
 * zero, the open end gets the other cap mirrored, so both ends are still capped. When both are
 * zero, nothing is drawn.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import com.baidu.gamecenter.R;

public class ResizeLengthTwoPanelProgressBar extends View {
    Bitmap leftBitmap = null;
    Bitmap rightBitmap = null;

    private float[] percents = {0, 0};
    private Paint paint = new Paint();

    /**
     * Values are treated as percentages of the canvas width; invalidate redraws with them.
     */
    public void setPercents(float left, float right) {
        percents[0] = left;
        percents[1] = right;
        invalidate();
    }

    public ResizeLengthTwoPanelProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps();
    }

    public ResizeLengthTwoPanelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    /**
     * Renders each drawable at its intrinsic size into an ARGB_8888 bitmap so onDraw can draw and
     * mirror it directly.
     */
    private void loadBitmaps() {
        Drawable image = getResources().getDrawable(R.drawable.progress_panel_left);
        int w = image.getIntrinsicWidth();
        int h = image.getIntrinsicHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        leftBitmap = Bitmap.createBitmap(w, h, config);
        image.setBounds(0, 0, w, h);
        Canvas canvasTemp = new Canvas(leftBitmap);
        image.draw(canvasTemp);

        image = getResources().getDrawable(R.drawable.progress_panel_right);
        w = image.getIntrinsicWidth();
        h = image.getIntrinsicHeight();
        config = Bitmap.Config.ARGB_8888;
        rightBitmap = Bitmap.createBitmap(w, h, config);
        image.setBounds(0, 0, w, h);
        Canvas canvasTemp1 = new Canvas(rightBitmap);
        image.draw(canvasTemp1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 400 px canvas with percents 25 and 50 gives 100 and 200 px.
        int lenght0 = (int)(percents[0] * canvas.getWidth() / 100);
        int lenght1 = (int)(percents[1] * canvas.getWidth() / 100);
        // Both colored rectangles take the left cap's height.
        int height = leftBitmap.getHeight();
        int right = 0;
        if (lenght0 != 0) {
            //draw left
            canvas.drawBitmap(leftBitmap, 0, 0, null);
            int left = 0 + leftBitmap.getWidth();
            paint.setColor(0xffffcb9e);
            canvas.drawRect(left, 0, left + lenght0, height, paint);
            right = left + lenght0;
        } else {
            if (lenght1 != 0) {
                //draw rightbitmap
                canvas.save();
                // Mirroring about the center maps x to width minus x, so the right cap drawn at
                // width minus its own width lands, flipped, at x 0 as the left cap.
                canvas.scale(-1f, 1f, canvas.getWidth() / 2, canvas.getHeight() / 2);
                canvas.drawBitmap(rightBitmap, canvas.getWidth() - rightBitmap.getWidth() - 0, 0, null);
                canvas.restore();
                right = 0 + rightBitmap.getWidth();
            } else {
                right = 0;
            }
        }

        if (lenght1 != 0) {
            //draw right bitmap
            paint.setColor(0xffe0ed65);
            canvas.drawRect(right, 0, right + lenght1, height, paint);
            right = right + lenght1;
            canvas.drawBitmap(rightBitmap, right, 0, null);
            right = right + rightBitmap.getWidth();
        } else {
            if (lenght0 != 0) {
                canvas.save();
                // Same mirroring: the left cap drawn at width minus its width minus right lands,
                // flipped, at right, closing the bar after the left segment.
                canvas.scale(-1f, 1f, canvas.getWidth() / 2, canvas.getHeight() / 2);
                canvas.drawBitmap(leftBitmap, canvas.getWidth() - leftBitmap.getWidth() - right, 0, null);
                canvas.restore();
                right = right + leftBitmap.getWidth();
            }
        }
    }
}
