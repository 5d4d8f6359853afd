/*
 * Server callback that, on failure, posts a SendRetryTask to the activity's handler five seconds
 * later, provided doneCount is below 3 and the activity is not finishing.
 */
package com.baidu.gamecenter.share.files.sender;

import com.baidu.gamecenter.share.files.sender.manager.ServerCallback;

class SenderFailureListener implements ServerCallback {
    final ActivityShareFilesSenderBase base;
    SenderFailureListener(ActivityShareFilesSenderBase base) {
    	this.base = base;
    }
    @Override
	public void onStarted() {
		
	}

	@Override
	public void onFailed() {
		// Retry up to three times, five seconds apart.
		if (base.doneCount < 3 && !(base.isFinishing())) {
		    base.handler.postDelayed(new SendRetryTask(this), 5000L);
		}
	}
}
