/*
 * Draws a circular progress arc over its image. A solid arc in the progress color starts at twelve
 * o'clock and spans currentAngle. An arc in the track color continues from there up to an angle
 * that eases toward targetAngle. Nothing is drawn unless active is set, and the stroke width and
 * arc box come from styleable attributes or dimension defaults.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

public class RotateProgress extends ImageView {

    private Context context = null;

    private RectF arcBounds = null;

    private int currentAngle = 0;

    private int targetAngle = 0;

    /**
     * Angle reached by the animated arc so far; it carries across frames while currentAngle is 0.
     */
    private int drawnAngle = 0;

    /**
     * Fraction of the remaining gap covered on each smoothed frame.
     */
    private float easing = 0.5f;

    private Paint paint = null;

    private boolean active = false;

    private boolean smoothing = true;

    private int strokeWidth;

    private int progressColor;

    private int trackColor;

    public RotateProgress(Context context, AttributeSet attrs, int variation) {
        super(context, attrs, variation);
        init(context, attrs);
    }

    public RotateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        int defaultWidth = this.context.getResources().getDimensionPixelSize(R.dimen.rotate_progress_default_width);
        int defaultHeight = this.context.getResources().getDimensionPixelSize(R.dimen.rotate_progress_default_height);
        int defaultStrokeWidth = this.context.getResources().getDimensionPixelSize(R.dimen.rotate_progress_stroke_width);
        int viewWidth;
        int viewHeight;
        if (attrs == null) {
            viewWidth = defaultHeight;
            viewHeight = 0;
            strokeWidth = defaultStrokeWidth;
        } else {
            // Attributes are read by index, in the order the RotateProgress styleable declares
            // them.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateProgress);
            viewWidth = ta.getDimensionPixelSize(0, defaultWidth);
            viewHeight = ta.getDimensionPixelSize(1, defaultHeight);
            strokeWidth = ta.getDimensionPixelSize(2, defaultStrokeWidth);
            ta.recycle();
        }

        progressColor = context.getResources().getColor(R.color.progress_first);
        trackColor = context.getResources().getColor(R.color.progress_second);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        arcBounds = new RectF();
        // The stroke is centered on the path, so the box is inset by half the stroke, rounded up,
        // to keep it inside the view; a stroke of 5 gives an inset of 3.
        int strokeDelta = (strokeWidth + 1) / 2;
        arcBounds.set(strokeDelta, strokeDelta, viewWidth - strokeDelta,
                viewHeight - strokeDelta);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (active) {
            // A nonzero currentAngle also resets drawnAngle, so the eased step on that frame is
            // measured from currentAngle.
            if (currentAngle != 0) {
                paint.setColor(progressColor);
                canvas.drawArc(arcBounds, -90, currentAngle, false, paint);
                drawnAngle = currentAngle;
            }

            // Example with currentAngle 0 and smoothing on: drawnAngle 100 and targetAngle 200
            // give a step of 50 and a redraw in 200 ms, then steps of 25, 12 and so on until the
            // halved step is 0 and the arc takes the remaining gap at once. A target of 360 is
            // never smoothed.
            int deltaAngle = targetAngle - drawnAngle;
            if (smoothing && targetAngle != 360 && deltaAngle > 0) {
                // Advance only part of the way and redraw later; a step that rounds to zero jumps straight to the target
                int easedDelta = (int)(deltaAngle * easing);
                if (easedDelta != 0) {
                    deltaAngle = easedDelta;
                    this.postInvalidateDelayed(200);
                }
            }
            drawnAngle = drawnAngle + deltaAngle;
            // The track arc covers only the part beyond currentAngle; if drawnAngle is at or below
            // it, no track arc is drawn.
            if (currentAngle < drawnAngle) {
                paint.setColor(trackColor);
                canvas.drawArc(arcBounds, currentAngle - 90,
                        drawnAngle - currentAngle, false, paint);
            }
        }
    }
}
