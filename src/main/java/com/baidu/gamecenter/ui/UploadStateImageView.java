/*
 * Draws an ImageView's bitmap with an overlay chosen by state: idle, done and error bitmaps read
 * from XML attributes, plus a masked effect while uploading. onLayout records the view bounds and
 * scales each overlay from the main bitmap's pixel size into view coordinates, placing the idle
 * overlay at the bottom and the others centred. onDraw switches on state to draw the image and its
 * overlay. While uploading, the image and idle bitmap are composited in an offscreen buffer so the
 * overlay falls only on the pixels the image covers.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

/**
 * An image view that displays its underlying bitmap with an overlay that
 * depends on its state: idle image, uploading progress mask, done image or
 * error image.
 */
public class UploadStateImageView extends ImageView {
	
	/**
	 * Values of {@link #state}, selecting what is drawn over the image.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_UPLOADING = 1; 
	private static final int STATE_DONE = 2;
	private static final int STATE_ERROR = 3;
	
	private Paint imagePaint = new Paint();
	private Paint maskPaint = new Paint();
	private BitmapDrawable idleDrawable;
	private BitmapDrawable doneDrawable;
	private BitmapDrawable errorDrawable;
	/**
	 * This is the view-local rectangle (0,0)-(width,height), set in onLayout and used both to
	 * place the overlays and as the destination of the uploading buffer.
	 */
	RectF bounds = new RectF();
	RectF idleRect = new RectF();
	private RectF doneRect = new RectF();
	private RectF errorRect = new RectF();
	private RectF maskRect = new RectF();
	private int frameRate = 20;
	int borderWidth = 3;
	
	int state = STATE_IDLE;
	
	/**
	 * Top edge, in view pixels, of the idle overlay while uploading; the overlay spans from here
	 * down by idleRect's height.
	 */
	int progressY = Integer.MIN_VALUE;

	Runnable updateRunnable = new FlowAnimRunnable(this);

	/**
	 * The offscreen ARGB bitmap and its canvas are kept between frames and recreated only when the
	 * view size changes.
	 */
	private Bitmap buffer;
	private Canvas bufferCanvas;
	int frameDelay;
	
	public UploadStateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}
	
	public UploadStateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}
	
	private void loadAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray style = context.obtainStyledAttributes(
					attrs, R.styleable.UploadStateImageView);
			Drawable image = style.getDrawable(0);
			if (image != null && image instanceof BitmapDrawable) {
				idleDrawable = (BitmapDrawable) image;
			}
			image = style.getDrawable(1);
			if (image != null && image instanceof BitmapDrawable) {
				doneDrawable = (BitmapDrawable) image;
			}
			image = style.getDrawable(2);
			if (image != null && image instanceof BitmapDrawable) {
				errorDrawable = (BitmapDrawable) image;
			}
			// The frame rate is clamped to 1..30 before the delay is derived, so the division is
			// never by zero; the default of 20 gives 50 ms per frame.
			frameRate = style.getInteger(3, frameRate);
			if (frameRate <= 0) {
				frameRate = 1;
			} else if (frameRate > 30) {
				frameRate = 30;
			}
			frameDelay = 1000 / frameRate;
			borderWidth = style.getDimensionPixelSize(4, borderWidth);
			style.recycle();
		}
		imagePaint.setAntiAlias(true);
		maskPaint.setAntiAlias(true);
		// SRC_ATOP draws the source only where the destination already has pixels, which is what
		// confines the uploading overlay to the image.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	}

	/**
	 * Scales the overlay by the factor that maps the main bitmap onto the bounds, then centres it.
	 * For example, bounds 200x100, a main bitmap of 100x50 and an overlay of 40x20 give an 80x40
	 * rect at (60,30). With no main bitmap, the overlay keeps its own pixel size.
	 */
	private void layoutCentered(Bitmap bitmap, BitmapDrawable drawable,
			RectF bounds, RectF rect) {
		float coverageHeight;
		float coverageWidth;
		if (bitmap == null) {
			coverageHeight = drawable.getBitmap().getHeight();
			coverageWidth = drawable.getBitmap().getWidth();
		} else {
			coverageHeight = drawable.getBitmap().getHeight() *
						bounds.height() / bitmap.getHeight();
			coverageWidth = drawable.getBitmap().getWidth() *
						bounds.width() / bitmap.getWidth();
		}
		float left = (bounds.width() - coverageWidth) / 2 + bounds.left;
		float top = (bounds.height() - coverageHeight) / 2 + bounds.top;
		rect.set(left, top, left + coverageWidth, top + coverageHeight);
	}

	private void drawIdle(Canvas canvas) {
		if (idleDrawable != null) {
			canvas.drawBitmap(idleDrawable.getBitmap(), null, idleRect, imagePaint);
		}
	}
	
	private void layoutBottom(Bitmap bitmap, BitmapDrawable drawable,
			RectF bounds, RectF rect) {
		float coverageHeight;
		float coverageWidth;
		if (bitmap == null) {
			coverageHeight = drawable.getBitmap().getHeight();
			coverageWidth = drawable.getBitmap().getWidth();
		} else {
			coverageHeight = drawable.getBitmap().getHeight() *
						bounds.height() / bitmap.getHeight();
			coverageWidth = drawable.getBitmap().getWidth() *
						bounds.width() / bitmap.getWidth();
		}
		float left = (bounds.width() - coverageWidth) / 2 + bounds.left;
		// The top is placed so the overlay's bottom meets the bounds' bottom. With bounds 200x100
		// and a scaled overlay 200 wide and 20 high, the rect is (0,80)-(200,100).
		float top = bounds.height() - coverageHeight;
		rect.set(left, top, left + coverageWidth, top + coverageHeight);
	}

	private void drawUploading(Canvas canvas) {
		if (idleDrawable != null) {
			// Bitmap.createBitmap rejects zero sizes, so this path relies on the view having been
			// laid out at a non-empty size.
			if (buffer == null) {
				buffer = Bitmap.createBitmap((int) bounds.width(),
						(int) bounds.height(), Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
			} else if ((int) bounds.width() != buffer.getWidth()
					|| (int) bounds.height() != buffer.getHeight()) {
				buffer.recycle();
				buffer = Bitmap.createBitmap((int) bounds.width(),
						(int) bounds.height(), Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
			}
			// Clearing to transparent each frame stops the previous frame showing through the new
			// composite.
			bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

			// The view's own drawable goes in first so that the SRC_ATOP draw of the idle bitmap
			// lands only on its pixels.
			getDrawable().draw(bufferCanvas);
			maskRect.set(idleRect);
			maskRect.set(idleRect.left, progressY, idleRect.right, progressY + idleRect.height());
			bufferCanvas.drawBitmap(idleDrawable.getBitmap(), null, maskRect, maskPaint);
			
			canvas.drawBitmap(buffer, null, bounds, imagePaint);
		}
	}

	private void drawDone(Canvas canvas) {
		if (doneDrawable != null) {
			canvas.drawBitmap(doneDrawable.getBitmap(), null, doneRect, imagePaint);
		}
	}
	
	private void drawError(Canvas canvas) {
		if (errorDrawable != null) {
			canvas.drawBitmap(errorDrawable.getBitmap(), null, errorRect, imagePaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (state) {
		case STATE_IDLE:
			// The uploading case skips super.onDraw because drawUploading draws the image into the
			// buffer itself; a state outside the four constants draws nothing.
			super.onDraw(canvas);
			drawIdle(canvas);
			break;
		case STATE_UPLOADING:
			drawUploading(canvas);
			break;
		case STATE_DONE:
			super.onDraw(canvas);
			drawDone(canvas);
			break;
		case STATE_ERROR:
			super.onDraw(canvas);
			drawError(canvas);
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		bounds.set(0, 0, right - left, bottom - top);
		// Overlay rects are computed only when the drawable is a BitmapDrawable; otherwise they
		// keep their previous values.
		if (getDrawable() != null
				&& getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
			if (idleDrawable != null) {
				layoutBottom(bitmap, idleDrawable, bounds, idleRect);
			}
			if (doneDrawable != null) {
				layoutCentered(bitmap, doneDrawable, bounds, doneRect);
			}
			if (errorDrawable != null) {
				layoutCentered(bitmap, errorDrawable, bounds, errorRect);
			}
		}
	}
}
