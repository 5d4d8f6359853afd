/*
 * Shows a two-part progress bar made from the layers of this view's background, which must be a
 * LayerDrawable with at least three layers. initViews adds a shimmer image and two full-size bar
 * views, backed by layers 0 and 2. Progress values from 0 to 100 are turned into Drawable levels
 * of 0 to 10000. The shimmer animation is built on the first layout, once widths are known. Until
 * then setShimmering only records the wanted state.
 */
package com.baidu.gamecenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.baidu.gamecenter.R;

public class ColorfulProgressBar extends RelativeLayout {
	private Animation shimmerAnimation = null;
	private boolean shimmering = false;
	private int progress = 0;
	/**
	 * Upper end of the shown range; progress holds the lower end.
	 */
	private int secondaryProgress = 0;

	private LayerDrawable progressDrawable = null;
	private View primaryBar = null;
	private View secondaryBar = null;
	View shimmerView = null;
	/**
	 * Attached to the shimmer animation when onLayout builds it.
	 */
	private Animation.AnimationListener animationListener = new ProgressAnimationListener(
			this);

	public ColorfulProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// The background must already be set, for example from XML, before this cast runs in the
		// constructor.
		progressDrawable = (LayerDrawable) getBackground();

		ImageView shimmerFrame = new ImageView(getContext());
		LayoutParams shimmerViewLayout = new LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.progress_shimmer_width),
				LayoutParams.MATCH_PARENT);
		shimmerFrame.setLayoutParams(shimmerViewLayout);
		shimmerFrame.setBackgroundResource(R.drawable.progress_shimmer);
		// Added first, so the shimmer sits beneath both bar views in drawing order.
		addView(shimmerFrame);
		shimmerView = shimmerFrame;

		View mainProgressBar = new View(getContext());
		LayoutParams mainPbLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainProgressBar.setLayoutParams(mainPbLayout);
		mainProgressBar.setBackgroundDrawable(progressDrawable.getDrawable(0));
		mainProgressBar.getBackground().setLevel(0);
		addView(mainProgressBar);
		primaryBar = mainProgressBar;

		View secondaryPb = new View(getContext());
		LayoutParams secondaryPbLayout = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		secondaryPb.setLayoutParams(secondaryPbLayout);
		secondaryPb.setBackgroundDrawable(progressDrawable.getDrawable(2));
		secondaryPb.getBackground().setLevel(0);
		addView(secondaryPb);
		secondaryBar = secondaryPb;
	}

	/**
	 * Sets a range starting at 0 and ending at the clamped value. Example: 30 gives the primary
	 * bar level 7000, the secondary bar 0, layer 1 3000 and layer 2 0.
	 */
	public void setProgress(int pro) {
		progress = 0;
		secondaryProgress = pro;

		if (secondaryProgress < 0) {
			secondaryProgress = 0;
		}

		if (secondaryProgress > 100) {
			secondaryProgress = 100;
		}

		// The primary bar's level is the unfilled share, so a higher value shows less of it.
		primaryBar.getBackground().setLevel((100 - secondaryProgress) * 100);
		secondaryBar.getBackground().setLevel(progress * 100);

		// Set the completed and updating progress level
		if (progress != 0) {
			progressDrawable.getDrawable(2).setLevel(progress * 100);
			progressDrawable.getDrawable(1).setLevel(secondaryProgress * 100);

		} else {
			progressDrawable.getDrawable(2).setLevel(0);
			progressDrawable.getDrawable(1).setLevel(secondaryProgress * 100);
		}
	}

	/**
	 * The flag is kept even when no animation exists yet, so the first onLayout can apply it.
	 */
	@SuppressLint("NewApi")
	public void setShimmering(boolean isShimmering) {
		if (shimmerView != null) {
			if (shimmerAnimation != null) {
				// Starting only when no animation is attached avoids restarting a shimmer that is
				// already running.
				if (isShimmering && shimmerView.getAnimation() == null) {
					shimmerView.clearAnimation();
					shimmerView.setVisibility(View.VISIBLE);
					shimmerView.setAnimation(shimmerAnimation);
					shimmerAnimation.start();
				} else if (!isShimmering) {
					shimmerAnimation.cancel();
					shimmerView.setVisibility(View.GONE);
					shimmerView.clearAnimation();
				}
			}
			this.shimmering = isShimmering;
		}
	}

	/**
	 * Only an array of two ascending values is accepted; anything else is ignored. Example: [20,
	 * 60] gives layer 2 level 2000, layer 1 6000, the primary bar 4000 and the secondary bar 2000.
	 */
	public void setProgressRange(int[] range) {
		if (range != null && range.length == 2 && range[1] >= range[0]) {
			progress = range[0];
			if (progress < 0) {
				progress = 0;
			}
			if (progress > 100) {
				progress = 100;
			}

			secondaryProgress = range[1];

			if (secondaryProgress < 0) {
				secondaryProgress = 0;
			}
			if (secondaryProgress > 100) {
				secondaryProgress = 100;
			}

			if (progress != 0) {
				progressDrawable.getDrawable(2).setLevel(progress * 100);
				progressDrawable.getDrawable(1).setLevel(
						secondaryProgress * 100);
			} else {
				progressDrawable.getDrawable(2).setLevel(0);
				progressDrawable.getDrawable(1).setLevel(
						secondaryProgress * 100);
			}

			primaryBar.getBackground().setLevel(
					(100 - secondaryProgress) * 100);
			secondaryBar.getBackground().setLevel(progress * 100);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Built once: the shimmer moves from fully left of the bar to its right edge in one
		// second, linearly, repeating forever.
		if (shimmerAnimation == null && shimmerView != null) {
			Animation anim = new TranslateAnimation(-shimmerView.getWidth(),
					getWidth(), 0, 0);
			anim.setDuration(1000);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setAnimationListener(animationListener);
			shimmerAnimation = anim;
			setShimmering(shimmering);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding with GONE resets the stored range and clears layers 1 and 2; INVISIBLE and
		// VISIBLE leave them alone.
		if (visibility == View.GONE) {
			progress = 0;
			secondaryProgress = 0;

			if (progressDrawable != null) {
				progressDrawable.getDrawable(1).setLevel(0);
				progressDrawable.getDrawable(2).setLevel(0);
			}
		}
		super.setVisibility(visibility);
	}
}
