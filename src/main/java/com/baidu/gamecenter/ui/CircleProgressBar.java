/*
 * Draws a pie-style circular progress indicator over the normal ImageView content. Colours, inner
 * inset and border width come from XML attributes. onLayout computes an outer and an inner
 * rectangle, and onDraw paints five layers in order: outer fill, a progress wedge, outer border,
 * inner fill and inner border. Because the inner disc is painted over the wedge, the progress
 * shows as a ring between the two circles.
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

public class CircleProgressBar extends ImageView {
	private int progressColor;
	private int outerStrokeColor;
	private int outerFillColor;
	private int innerStrokeColor;
	private int innerFillColor;
	private int innerInset;
	/* the progress, as a sweep angle in degrees */
	private int progress = 0;
	private int borderWidth = 1;

	private Paint paint = new Paint();
	private RectF outerRect = new RectF();
	private RectF innerRect = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Red is used as the progress colour when the XML does not set one.
		progressColor = 0xffff0000;
		readAttributes(context, attrs);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		progressColor = 0xffff0000;
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CircleProgressBar);

			// Attributes are read by position 0 to 6, so these indices must match the order of the
			// CircleProgressBar styleable; each falls back to the value the field already holds.
			progressColor = typedArray.getColor(0, progressColor);

			outerStrokeColor = typedArray.getColor(1, outerStrokeColor);
			outerFillColor = typedArray.getColor(2, outerFillColor);
			innerStrokeColor = typedArray.getColor(3, innerStrokeColor);
			innerFillColor = typedArray.getColor(4, innerFillColor);
			innerInset = typedArray.getDimensionPixelSize(5, innerInset);
			borderWidth = typedArray.getDimensionPixelSize(6, borderWidth);

			typedArray.recycle();
		}
		paint.setAntiAlias(true);
	}

	/**
	 * The value is taken as degrees clockwise from the top, with no clamping: 90 fills a quarter
	 * and 360 the full circle.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draw the background
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(outerFillColor);
		canvas.drawCircle(outerRect.centerX(), outerRect.centerY(),
				outerRect.width() / 2.0f, paint);
		// Draw the progress
		if (progress > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(progressColor);
			// A start angle of -90 puts the wedge's start at 12 o'clock, and useCenter true closes
			// it as a pie slice.
			canvas.drawArc(outerRect, -90, progress, true, paint);
		}
		// Draw the outer border
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(outerStrokeColor);
		canvas.drawCircle(outerRect.centerX(), outerRect.centerY(),
				outerRect.width() / 2.0f, paint);
		// Draw the inner background
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(innerFillColor);
		canvas.drawCircle(innerRect.centerX(), innerRect.centerY(),
				innerRect.width() / 2.0f, paint);
		// Draw the inner border

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(innerStrokeColor);
		canvas.drawCircle(innerRect.centerX(), innerRect.centerY(),
				innerRect.width() / 2.0f, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example: a 100 px wide view with border 1 gives an outer rectangle from 1 to 98, so the
		// stroke stays inside the view bounds.
		outerRect.set(borderWidth, borderWidth, right - left - borderWidth * 2,
				bottom - top - borderWidth * 2);
		// The inset is applied to each side of the outer rectangle's right and bottom but measured
		// from the view's own origin on the left and top; with inset 10 and the rectangle above,
		// the inner rectangle spans 10 to 88.
		innerRect.set(innerInset, innerInset, outerRect.right - innerInset,
				outerRect.bottom - innerInset);
	}
}
