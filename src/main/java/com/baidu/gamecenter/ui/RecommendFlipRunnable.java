/*
 * Runs one step of the recommend flipper and re-posts fliper.flipRunnable through the fliper's
 * handler every 60 seconds, until the fliper stops running or its activity is finishing. It
 * alternates two FocusFlipView panels: it binds the next item into the hidden one, then swaps the
 * current and next references after each flip.
 */
package com.baidu.gamecenter.ui;

import android.view.View;

import com.baidu.gamecenter.util.Pair;

class RecommendFlipRunnable implements Runnable {
	final SliderRecommendFocusFliper fliper;

	RecommendFlipRunnable(SliderRecommendFocusFliper fliper) {
		this.fliper = fliper;
	}

	@Override
	public void run() {
		if (!fliper.running || (fliper.activity != null && fliper.activity.isFinishing()))
			return;

		if (fliper.items.size() > 0) {
			if (fliper.items.size() == 1) {
				fliper.current.bind((Pair) fliper.items.get(0));
				fliper.current.setVisibilityAnimated(View.VISIBLE, null);
				fliper.next.setVisibilityAnimated(View.INVISIBLE, null);
			} else {
				// Wraps around, e.g. with 3 items index 2 becomes 0.
				fliper.index = (fliper.index + 1) % fliper.items.size();
				fliper.next.bind((Pair) fliper.items.get(fliper.index));
				fliper.current.setVisibilityAnimated(View.INVISIBLE, fliper.outAnimation);
				fliper.next.setVisibilityAnimated(View.VISIBLE, fliper.inAnimation);
				FocusFlipView tmp = fliper.current;
				fliper.current = fliper.next;
				fliper.next = tmp;
			}
		} else {
			// 隐藏
			fliper.current.root.setVisibility(View.INVISIBLE);
			fliper.next.root.setVisibility(View.INVISIBLE);
		}
		fliper.handler.postDelayed(fliper.flipRunnable, 60000);
	}
}
