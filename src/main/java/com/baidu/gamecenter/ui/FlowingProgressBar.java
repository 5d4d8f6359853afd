/*
 * Shows a progress bar built from an inflated layout, whose flowing image's animation frames are
 * rebuilt as rounded, horizontally tiled shader drawables. initView inflates the layout and gives
 * the cover this view's own background. It then converts the flowing image's animation through
 * convertFrames and toShaderDrawable and starts it at once. The running animation is kept in
 * mAnimation so that onVisibilityChanged can stop it when the view becomes GONE.
 */
package com.baidu.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;

public class FlowingProgressBar extends RelativeLayout {
	private ProgressBarCover mCover = null;
    private ImageView mFlowingImage = null;
    /**
     * Set only when the converted drawable is an AnimationDrawable; it is null otherwise and after
     * the view has gone.
     */
    private AnimationDrawable mAnimation = null;

	/**
	 * 设置RoundRect形状
	 */
	private Shape createShape() {
		// Eight values give an x and a y radius of 2 for each of the four outer corners; the null
		// inset arguments make a solid round rectangle.
		float outerR[] = new float[] { 2, 2, 2, 2, 2, 2, 2, 2 };
		return new RoundRectShape(outerR, null, null);
	}

	/**
	 * 根据Bitmap来创建ShapeDrawable
	 */
	private Drawable toShaderDrawable(Drawable drawable) {
		// Only bitmap drawables are rebuilt; any other drawable is returned unchanged.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			drawable = new ShapeDrawable(createShape());
			// REPEAT tiles the bitmap along the width so it fills a bar of any length, while CLAMP
			// extends its edge pixels vertically.
			BitmapShader bitmapShader = new BitmapShader(bitmap,
					android.graphics.Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			((ShapeDrawable) drawable).getPaint().setAlpha(255);
			((ShapeDrawable) drawable).getPaint().setShader(bitmapShader);
		}
		return drawable;
	}

	private Drawable convertFrames(Drawable drawable) {
		// Copies each frame's duration and the one-shot flag into a new animation whose frames
		// went through toShaderDrawable; a drawable that is not an animation passes through as is.
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) drawable;
			int frames = animation.getNumberOfFrames();
			AnimationDrawable shaderAnim = new AnimationDrawable();
			shaderAnim.setOneShot(animation.isOneShot());
			for (int i = 0; i < frames; i++) {
				Drawable frame = toShaderDrawable(animation.getFrame(i));
				// 10000 is the highest drawable level.
				frame.setLevel(10000);
				frame.setVisible(true, true);
				shaderAnim.addFrame(frame, animation.getDuration(i));
			}
			shaderAnim.setLevel(10000);
			drawable = shaderAnim;
		}
		return drawable;
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.flowing_progregress_bar, this, true);
		mCover = (ProgressBarCover) findViewById(R.id.cover);
		// The background was applied from the attributes by the super constructor, which is why
		// initView runs only after super.
		mCover.setImageDrawable(getBackground());
		mFlowingImage = (ImageView) findViewById(R.id.flowing);
		Drawable drawable = mFlowingImage.getDrawable();
		drawable = convertFrames(drawable);
		mFlowingImage.setImageDrawable(drawable);
		mFlowingImage.setBackgroundDrawable(drawable);
		if (drawable instanceof AnimationDrawable) {
			mAnimation = (AnimationDrawable) drawable;
			mAnimation.start();
		}
	}

	public FlowingProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public FlowingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
    @Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Only GONE stops the animation, and INVISIBLE leaves it running; because the field is
		// then cleared, a later GONE does nothing.
		if (visibility == View.GONE) {
		    if (mAnimation != null) {
		        mAnimation.stop();
		        mAnimation = null;
		    }
		}
		super.onVisibilityChanged(changedView, visibility);
	}

}
