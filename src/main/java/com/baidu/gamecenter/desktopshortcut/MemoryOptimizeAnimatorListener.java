/*
 * Starts memory optimization once the footer animation ends. It hides the pulse view, swaps the
 * footer background to an optimizing frame animation and starts it, then asks
 * InspectAndOptimizeManager to optimize phone memory. The OptimizeListener it creates holds this
 * listener and the running drawable. That listener later reads startTime so the optimizing
 * animation stays visible for at least three seconds.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.sdk.booster.InspectAndOptimizeManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

// 动画结束后播放优化中动画并开始内存优化
class MemoryOptimizeAnimatorListener extends AnimatorListenerAdapter {

	final ScrapeCardView host;

	/**
	 * Millisecond timestamp given by the caller; OptimizeListener subtracts it from
	 * System.currentTimeMillis() to find how long optimization has been showing.
	 */
	final long startTime;

	MemoryOptimizeAnimatorListener(ScrapeCardView scrapeCardView, long st) {
		host = scrapeCardView;
		startTime = st;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		host.footerPulseView.setVisibility(View.INVISIBLE);
		host.footerBackground
				.setBackgroundResource(R.drawable.rubble_background_optimizing);
		// The cast assumes rubble_background_optimizing is a frame animation drawable; any other
		// drawable type throws ClassCastException here.
		final AnimationDrawable ad = (AnimationDrawable) host.footerBackground
				.getBackground();
		ad.start();

		LayoutInflater layoutInflater = (LayoutInflater) host.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The float window layout is inflated with no parent and set to GONE before it is handed
		// to the optimizer.
		View mView = layoutInflater.inflate(R.layout.float_window_mem_clean,
				null);
		mView.setVisibility(View.GONE);
		InspectAndOptimizeManager.getInstance(host.context)
				.startOptimizePhoneMemory(new OptimizeListener(this, ad), mView,
						null, 0L, false, false, 1);

	}
}
