/*
 * Draws its image shifted sideways to suggest a flip between a front and a back drawable read from
 * XML attributes. flipProgress chooses the image (front below 0.5, back from 0.5) and the size of
 * the shift; if either drawable is missing, it draws as a plain ImageView.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.gamecenter.R;

public class TransFlippableImageView extends ImageView {

	private int flipDirection;
	private Drawable frontDrawable;
	private Drawable backDrawable;
	private float flipProgress;

	public TransFlippableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// Attributes are read by position (0 front, 1 back, 2 direction with default 0), so their
		// order must match the styleable declaration.
		TypedArray style = context.obtainStyledAttributes(attrs,
				R.styleable.TransFlippableImageView);
		frontDrawable = style
				.getDrawable(0);
		backDrawable = style
				.getDrawable(1);
		flipDirection = style
				.getInt(2,
						0);
		style.recycle();
	}

	public TransFlippableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frontDrawable != null && backDrawable != null) {
			if (flipProgress >= 0.5) {
				setImageDrawable(backDrawable);
			} else {
				setImageDrawable(frontDrawable);
			}

			// When the view reports zero width, the canvas height is used as the shift distance
			// instead.
			int width = getWidth() == 0 ? canvas.getHeight() : getWidth();
			if (width > 0) {
				canvas.save();

				float dx;
				if (flipProgress < 0.5) {
					// The shift rises linearly to one full width at 0.5 and falls back to zero at
					// 1; with width 100, progress 0.25 and 0.75 both give dx 50.
					dx = flipProgress * 2 * width;
				} else {
					dx = (1 - flipProgress) * 2 * width;
				}

				// Direction 0 shifts left and 1 shifts right; any other value draws unshifted.
				if (flipDirection == 0) {
					canvas.translate(-dx, 0);
				} else if (flipDirection == 1) {
					canvas.translate(dx, 0);
				}
				super.onDraw(canvas);
				canvas.restore();
			}
		} else {
			super.onDraw(canvas);
		}
	}

}
