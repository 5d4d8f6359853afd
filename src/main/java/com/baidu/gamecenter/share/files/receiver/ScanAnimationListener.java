/*
 * Ends the scan step on the connect screen. When an animation finishes and animationDone is still
 * false, it shows the scan-done icon and starts exitAnimation on the status icon. Once the flag is
 * set, resetAnimations runs instead.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.animation.Animation;
import com.baidu.gamecenter.R;

class ScanAnimationListener implements Animation.AnimationListener {

	final ActivityShareFileConnectSender activity;

	ScanAnimationListener(ActivityShareFileConnectSender receiver) {
		this.activity = receiver;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.animationDone) {
			activity.statusIcon.setImageResource(R.drawable.share_scan_status_done);
			activity.statusIcon.startAnimation(activity.exitAnimation);
		} else {
			activity.resetAnimations();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
