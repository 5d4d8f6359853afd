/*
 * Shows the memory optimization result once OptimizeListener's delay passes. It stops the
 * optimizing animation, restores the footer background and restarts the pulse frame animation. It
 * then slides the footer in and sets its text from the mem_gc_result template filled with the
 * released-memory string.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;

import com.baidu.gamecenter.R;

class ShowResultRunnable implements Runnable {

	final OptimizeListener owner;
	final String text;

	ShowResultRunnable(OptimizeListener owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// 显示优化结果
		owner.drawable.stop();
		owner.owner.host.footerBackground
				.setBackgroundResource(R.drawable.rubble_background);
		owner.owner.host.footerPulseView.setVisibility(View.VISIBLE);
		owner.owner.host.footerPulseView
				.setBackgroundResource(R.drawable.rubble_footer_pulse);
		// As in MemoryOptimizeAnimatorListener, the cast assumes rubble_footer_pulse is a frame
		// animation drawable.
		AnimationDrawable ad = (AnimationDrawable) owner.owner.host.footerPulseView
				.getBackground();
		ad.start();
		owner.owner.host.slideFooterIn();
		String bandage = owner.owner.host.context.getResources().getString(
				R.string.mem_gc_result);
		// The template is formatted with the raw text and then parsed as HTML, so the string
		// resource may carry markup.
		String headHtml = String.format(bandage, text);
		owner.owner.host.footerText.setText(Html
				.fromHtml(headHtml));
	}
}
