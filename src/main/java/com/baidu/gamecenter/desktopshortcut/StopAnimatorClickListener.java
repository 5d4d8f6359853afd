/*
 * On click, logs a statistics event, ends the given animator and slides the host's footer out.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.nineoldandroids.animation.ObjectAnimator;

// 点击时结束动画并收起底部区域
class StopAnimatorClickListener implements View.OnClickListener {

	final ScrapeCardView host;

	final ObjectAnimator animator;

	StopAnimatorClickListener(ScrapeCardView host, ObjectAnimator animator) {
		this.host = host;
		this.animator = animator;
	}

	@Override
	public void onClick(View v) {
		StatisticProcessor.addEvent(host.context, "012222");
		// 结束动画
		animator.end();
		// end() jumps the animator to its final values and fires its end listeners before the
		// footer slides out.
		host.slideFooterOut();
	}
}
