/*
 * ImageView that hides the part of its image to the left of a percentage mark and draws only the
 * rest.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressBarCover extends ImageView {

	public ProgressBarCover(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressBarCover(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int progress = 0;

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
    protected void onDraw(Canvas canvas) {
		canvas.save();
		// Width 200 and progress 30 give left 60, so only x 60 to 200 is drawn. Progress 100 hides
		// everything, and values outside 0 to 100 are not clamped.
		int left = getWidth() * progress / 100;
		Drawable drawable = getDrawable();
		canvas.clipRect(left, 0, getWidth(), getHeight());
		drawable.draw(canvas);
		canvas.restore();
	}

}
