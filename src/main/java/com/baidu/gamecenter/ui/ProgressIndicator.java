/*
 * RelativeLayout showing one indicator image that slides without end from beyond its left edge to
 * past its right edge. The constructor adds the image, and the first layout starts a two-second
 * linear repeating translation. setVisibility stops or restarts the translation, and detaching
 * cancels it and removes all children. Because animation is cleared on detach, the first layout
 * after reattaching builds a new translation from the current widths.
 */
package com.baidu.gamecenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.R;

public class ProgressIndicator extends RelativeLayout {

	private ImageView indicatorView = null;
	private Animation animation = null;

	public ProgressIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		addIndicatorView();
	}

	private void addIndicatorView() {
		ImageView view = new ImageView(getContext());
		view.setLayoutParams(new LayoutParams(
		        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		view.setImageResource(R.drawable.app_progress_indicator);
		addView(view);
		indicatorView = view;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// removeAllViews on detach leaves the image without a parent, so it is added back here.
		if (indicatorView != null && indicatorView.getParent() == null)
			addView(indicatorView);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
		if (indicatorView != null)
			indicatorView.setAnimation(null);
		removeAllViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (animation == null) {
			// Runs from minus the image width to the layout width: width 300 with a 40-pixel image
			// moves from -40, fully off the left, to 300, fully off the right.
			Animation toLeft = new TranslateAnimation(
			        -indicatorView.getWidth(), getWidth(), 0,
			        0);
			toLeft.setDuration(2000);
			toLeft.setInterpolator(new LinearInterpolator());
			// -1 equals Animation.INFINITE.
			toLeft.setRepeatCount(-1);
			animation = toLeft;
			animation.reset();
			indicatorView.startAnimation(toLeft);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility != VISIBLE) {
			if (animation != null) {
				animation.cancel();
			}
			if (indicatorView != null) {
				indicatorView.setAnimation(null);
			}
		} else {
			// Restarts only if the image has no animation, as after being hidden; before the first
			// layout animation is null and nothing starts.
			if (indicatorView != null && indicatorView.getAnimation() == null) {
				if (animation != null) {
					animation.reset();
					indicatorView.startAnimation(animation);
				}
			}
		}
		super.setVisibility(visibility);
	}

}
