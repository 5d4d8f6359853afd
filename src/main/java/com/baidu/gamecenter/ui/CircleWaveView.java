/*
 * Animates concentric rings that grow outward from a center point and fade as they near a maximum
 * radius. Attributes supply the colour, ring spacing, maximum radius, vertical anchoring and an
 * optional wider inner ring. Gaining window focus measures the view and starts a background thread
 * that grows a shared radius and requests redraws. Losing focus or detaching stops that thread,
 * and onDraw turns the current radius into a set of rings spaced evenly.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.baidu.gamecenter.R;

public class CircleWaveView extends View implements Runnable {
	private Paint fillPaint = new Paint();
	private Paint ringPaint = new Paint();
	private int waveColor;
	private int gravity;
	private float centerOffset;
	private int waveSpacing;
	private float maxRadius;
	/**
	 * Start radius of the cycle; setupGeometry replaces it so the rings line up with the spacing.
	 */
	private float initialRadius = 20;

	private float viewWidth;
	private float viewHeight;
	private float centerX;
	private float centerY;

	private float currentRadius;
	/**
	 * Both flags are volatile because the wave thread reads them while the UI thread changes them.
	 */
	private volatile boolean running;
	private volatile Thread waveThread;
	private boolean hasInnerRing;

	public CircleWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public CircleWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void setupGeometry() {
		viewWidth = getWidth();
		viewHeight = getHeight();

		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(1f);
		fillPaint.setStyle(Paint.Style.STROKE);
		fillPaint.setColor(waveColor);

		if (hasInnerRing) {
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(waveSpacing);
			ringPaint.setColor(waveColor);
		}

		centerX = viewWidth / 2;
		// gravity value 1 puts the center on the bottom edge
		centerY = gravity == 1 ? viewHeight : viewHeight / 2;
		centerY -= centerOffset;

		if (maxRadius == -1) {
			// A maximum radius of -1 means none was set in XML; half of the smaller side is used
			// instead, e.g. 300 by 400 gives 150.
			maxRadius = viewWidth < viewHeight ? viewWidth / 2 : viewHeight / 2;
		}

		// Example: maxRadius 150 with spacing 60 gives 30, so the rings reset to 30, 90 and 150
		// and each wrap looks continuous.
		initialRadius = maxRadius % waveSpacing;

		currentRadius = initialRadius;

		startWave();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleWaveView);
		waveColor = typedArray.getColor(0, Color.WHITE);
		waveSpacing = typedArray.getDimensionPixelSize(1, 60);
		// A spacing of zero or less would make the draw loop never advance, so 60 is used instead.
		waveSpacing = waveSpacing > 0 ? waveSpacing : 60;
		hasInnerRing = typedArray.getBoolean(5, false);
		maxRadius = typedArray.getDimensionPixelSize(2, -1);
		gravity = typedArray.getInt(3, Gravity.CENTER);
		centerOffset = typedArray.getDimensionPixelSize(4, 0);
		typedArray.recycle();
	}

	private void startWave() {
		if (!running) {
			running = true;
			waveThread = new Thread(this);
			waveThread.start();
		}
	}

	/**
	 * Clearing the thread reference ends the loop in run even if running is set again by a later
	 * start.
	 */
	private void stopWave() {
		running = false;
		waveThread = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopWave();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (maxRadius <= 0) {
			return;
		}

		// Example: maxRadius 150, spacing 60, current radius 70 draws rings at 10, 70 and 130 with
		// alpha 238, 136 and 34; at 190 alpha would be negative, so the loop stops.
		float radius = currentRadius % waveSpacing;
		int alpha = 0;

		while ((alpha = (int) (((1 - radius / maxRadius) * 255))) > 0) {
			if (hasInnerRing) {
				// The inner ring uses a quarter of the outer ring's alpha.
				ringPaint.setAlpha(alpha >> 2);
				canvas.drawCircle(centerX, centerY, radius - waveSpacing / 2.0f,
						ringPaint);
			}

			fillPaint.setAlpha(alpha);
			canvas.drawCircle(centerX, centerY, radius, fillPaint);

			radius += waveSpacing;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			setupGeometry();
		} else {
			stopWave();
		}
	}

	@Override
	public void run() {
		// The radius grows by 4 px every 50 ms and wraps back to the start once past the maximum;
		// postInvalidate is used because this runs off the UI thread.
		while (running && Thread.currentThread() == waveThread) {
			currentRadius += 4;

			if (currentRadius > maxRadius) {
				currentRadius = initialRadius;
			}
			postInvalidate();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
