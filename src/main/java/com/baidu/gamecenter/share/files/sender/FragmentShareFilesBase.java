/*
 * Supplies the fly-away animation that selection fragments play when an item is picked. A bitmap
 * copy of the tapped thumbnail is added to the given parent and animated toward the bottom centre
 * of the screen. Subclasses tune the animation through three overridable values: the final scale,
 * the horizontal travel ratio and the distance that triggers a spin.
 */
package com.baidu.gamecenter.share.files.sender;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.gamecenter.util.NetworkUtils;

public class FragmentShareFilesBase extends Fragment {
	/**
	 * Screen metrics and the parent's visible bounds are cached on the first animation; -1 marks
	 * them as not yet measured.
	 */
	private int screenCenterX = -1;
	private int screenHeight = -1;
	private Rect visibleBounds = new Rect();

    protected float getTravelRatio() {
    	return 0.25f;
    }
    
    protected float getAnimScale() {
    	return 0.5f;
    }

    protected int getRotateThreshold() {
        return 40;
    }

	protected void animateThumbnail(ViewGroup parentView, View thumbView) {
		if (screenCenterX == -1) {
			screenCenterX = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
			screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

			parentView.getGlobalVisibleRect(visibleBounds);
		}
		
		Rect globalBounds = new Rect();
		thumbView.getGlobalVisibleRect(globalBounds);
		
		thumbView.setDrawingCacheEnabled(true);
		thumbView.buildDrawingCache();

		Bitmap bitmap = NetworkUtils.getViewBitmap(thumbView, 
				thumbView.getWidth(), thumbView.getHeight());
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageBitmap(bitmap);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				globalBounds.width(), globalBounds.height());
		params.leftMargin = globalBounds.left;
		// Global coordinates are made relative to the parent by subtracting the parent's visible
		// top, so the copy sits over the original thumbnail.
		params.topMargin = globalBounds.top - visibleBounds.top;

		parentView.addView(imageView, params);
		
		AnimationSet animationSet = new AnimationSet(true);
		
		// Horizontal distance from the thumbnail's centre to the screen centre. For example, left
		// 20 and width 100 on a 720-pixel screen gives 360 - 20 - 50 = 290, which is above the
		// default 40, so the copy spins one full turn, clockwise when it moves right.
		int travelX = screenCenterX - globalBounds.left - globalBounds.width() / 2;
		if (Math.abs(travelX) > getRotateThreshold()) {
			int degrees = travelX < 0 ? -360 : 360;
			RotateAnimation rotateAnimation = new RotateAnimation(0, degrees, 
					globalBounds.width() / 2, globalBounds.height() / 2);
			rotateAnimation.setDuration(500);
			rotateAnimation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
			animationSet.addAnimation(rotateAnimation);
		}

		float scale = getAnimScale();
		// pivot lies at the top-left corner; getTravelRatio() is half the scale so the shrunk view ends centered
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scale, 1.0f, scale,
				0.5f, 0.5f);
		scaleAnimation.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
		scaleAnimation.setDuration(500);
		
		animationSet.addAnimation(scaleAnimation);
		
		// The vertical move puts the copy's top at half its height above the screen bottom, so
		// with the default 0.5 scale the shrunk copy ends flush with the bottom edge.
		TranslateAnimation transAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, screenCenterX - globalBounds.left - globalBounds.width() * getTravelRatio(),
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, screenHeight - globalBounds.top - globalBounds.height() / 2);
		transAnimation.setDuration(500);
		transAnimation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);

		animationSet.addAnimation(transAnimation);

		animationSet.setAnimationListener(new RemoveViewAnimationListener(this, imageView, parentView));
		
		imageView.startAnimation(animationSet);
	}
}
