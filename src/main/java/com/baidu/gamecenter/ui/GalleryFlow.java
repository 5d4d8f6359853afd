package com.baidu.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 画廊视图
 *
 */
public class GalleryFlow extends android.widget.Gallery {

    // 变换矩阵
	private Matrix matrix = new Matrix();

	// 变换
    private final Transformation transformation = new Transformation();

    // 中心
    private int centerX;

	/**
	 * The constructor used when inflating views from XML
	 * 
	 * @param context
	 *            - The context which will hold this view
	 * @param attrs
	 *            - attribute set from xml
	 */
	public GalleryFlow(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	 /**
     * Compute center X.
     */
    private int computeCenterX() {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        return (getWidth() - paddingLeft - paddingRight) / 2;
    }

    /**
     * Get center X of the given view.
     */
    private static int getViewCenterX(final View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * Scale, offset and fade a child according to its distance from the center.
     * 
     */
    @SuppressLint("NewApi")
	protected boolean applyTransformation(final View view,
            final Transformation transformation) {
        // Recomputed per child, so the value follows the current width and padding.
        centerX = computeCenterX();
        final int viewCenterX = getViewCenterX(view);
        final int duration = centerX - viewCenterX;
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        // Example: centerX 300 and child centre 150 give duration 150, so scale = 1 - 0.15 * 0.5 =
        // 0.925. A centred child keeps scale 1.
        final float scale = 1 - Math.abs(0.15f * (duration * 1.0f / centerX));
        final float property = 0.5f;
        final float alpha = property * scale;
        final Matrix matrix = transformation.getMatrix();
        // Scale exceeds 0.95 only within a third of centerX from the centre, and those children
        // stay opaque. Farther ones get half their scale, for example 0.4625 at scale 0.925.
        if (scale > 0.95f) {
            transformation.setAlpha(1.0f);
        } else {
            transformation.setAlpha(alpha);
        }
        final int sHeight = viewHeight;
        final int sWidth = viewWidth;
        this.matrix.reset();
        this.matrix.setScale(scale, scale);
        // Children left of centre shift right by the width lost to scaling, which keeps their
        // right edges fixed. Every child shifts down by the lost height, so bottoms stay aligned.
        float transX = viewCenterX < centerX ? sWidth * (1 - scale) : 0;
        float transY = (1 - scale) * sHeight;
        this.matrix.postTranslate(transX , transY);
        float[] values=new float[9];
        this.matrix.getValues(values);
        // Appended to the transformation's matrix, which clear() reset to identity.
        matrix.postConcat(this.matrix);
        // View.setAlpha needs API 11, so older versions skip the fade here.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setAlpha(transformation.getAlpha());
            return true;
        } else {
            return true;
        }
    }

    /**
     * Change the way the child image is drawn, in order to change its size (to
     * make a zoom effect) and transparency (to make a gradient like effect).
     * 
     * @see android.widget.Gallery#drawChild(android.graphics.Canvas,
     * android.view.View, long)
     */
    @Override
    protected boolean drawChild(final Canvas canvas, final View child,
            final long drawingTime) {
        final int saveCount = canvas.save();
        final Transformation transformation = this.transformation;
        if (applyTransformation(child, transformation)) {
            final int left = child.getLeft();
            final int top = child.getTop();
            // The matrix is in child-local coordinates. The canvas moves to the child's corner,
            // applies it, then moves back.
            canvas.translate(left, top);
            canvas.concat(transformation.getMatrix());
            canvas.translate(-left, -top);
        }

        final boolean more = super.drawChild(canvas, child, drawingTime);
        // Restoring to saveCount undoes the translate and concat before the next child.
        canvas.restoreToCount(saveCount);
        return more;
    }

	/**
	 * (non-Javadoc)
	 * 
	 * @see #android.widget.Gallery.onFling(android.view.MotionEvent e1,
	 *      android.view.MotionEvent e2, float velocityX, float velocityY)
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {

		// Only the horizontal velocity is reduced, by a factor of 3.
		return super.onFling(e1, e2, velocityX / 3, velocityY);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see #android.widget.Gallery.onSizeChanged(int w, int h, int oldw, int
	 *      oldh)
	 */
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		centerX = computeCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
