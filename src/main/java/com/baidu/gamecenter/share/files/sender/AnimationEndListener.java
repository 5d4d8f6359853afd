package com.baidu.gamecenter.share.files.sender;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * When the send animation ends, the picked files go to the screen that lists the receivers.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final ActivityShareFilesSelectFiles activity;

	AnimationEndListener(ActivityShareFilesSelectFiles activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent = new Intent(activity, ActivityShareFilesShareToReceiver.class);
		intent.putExtra("share_files", activity.selectedFiles);
		activity.startActivity(intent);
	}
}
