/*
 * Animation listener that removes an image view from its container once its animation ends. The
 * removal is posted to the view's queue, so the container changes after onAnimationEnd returns
 * rather than during the callback.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

class RemoveViewAnimationListener implements Animation.AnimationListener {
	final FragmentShareFilesBase fragment; 
	final ImageView view;
	final ViewGroup container;
	
	RemoveViewAnimationListener(FragmentShareFilesBase fragment, ImageView view, ViewGroup container) {
		this.fragment = fragment;
		this.view = view;
		this.container = container;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.post(new RemoveViewRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
