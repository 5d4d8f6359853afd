/*
 * Fade-in listener for one receiver cell. When the animation ends, the receiver is taken out of
 * the adapter's pendingRemoval list, so later binds stop replaying the fade-in for it.
 */
package com.baidu.gamecenter.share.files.sender;

import android.view.animation.Animation;

import com.baidu.gamecenter.share.files.sender.command.ReceiverSession;

class ReceiverAnimationListener implements Animation.AnimationListener {
	final ReceiverGridAdapter adapter;
	final ReceiverSession item;
	
	ReceiverAnimationListener(ReceiverGridAdapter adapter, ReceiverSession item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.adapter.pendingRemoval.remove(this.item);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
