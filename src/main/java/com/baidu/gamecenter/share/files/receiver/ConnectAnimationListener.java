/*
 * Chains status-icon animations on the connect screen. When an animation ends and the activity's
 * animationDone flag is still false, the listener swaps in the linked icon and starts
 * enterAnimation on the status icon. Once the flag is set, it calls resetAnimations instead.
 */
package com.baidu.gamecenter.share.files.receiver;

import android.view.animation.Animation;
import com.baidu.gamecenter.R;

class ConnectAnimationListener implements Animation.AnimationListener {
	
	final ActivityShareFileConnectSender activity;

	ConnectAnimationListener(ActivityShareFileConnectSender activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.animationDone) {
			activity.statusIcon.setImageResource(R.drawable.share_connect_status_linked);
			activity.statusIcon.startAnimation(activity.enterAnimation);
		} else {
			activity.resetAnimations();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
