/*
 * An ImageView whose height follows the aspect ratio of its bitmap drawable. After the normal
 * measure, height becomes measured width × bitmap height / bitmap width with integer truncation,
 * is written to the layout params and is applied by a second EXACTLY measure. For example, width
 * 1080 and a 400×300 bitmap give 810.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class KeepScaleRateImageView extends ImageView {

	public KeepScaleRateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KeepScaleRateImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private int widthMeasureSpec;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
		if (this.getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
			if (bitmap != null) {
				int width = this.getMeasuredWidth();
				int height = width * bitmap.getHeight() / bitmap.getWidth();
				int heightSpec = MeasureSpec.makeMeasureSpec(height,
						MeasureSpec.EXACTLY);

				// The second measure re-enters onMeasure, and the unchanged spec ends the
				// recursion there.
				if (heightSpec != lastHeightSpec) {
					lastHeightSpec = heightSpec;
					ViewGroup.LayoutParams params = this.getLayoutParams();
					params.height = height;
					this.setLayoutParams(params);
					this.measure(this.widthMeasureSpec, heightSpec);
				}
			}
		}
	}

	private int lastHeightSpec;

}
