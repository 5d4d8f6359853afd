/*
 * Touch listener that passes every event to the activity's gesture detector and reports it as
 * consumed when the detector does.
 */
package com.baidu.gamecenter;

import android.view.MotionEvent;
import android.view.View;

class ShotTouchListener implements View.OnTouchListener {

	final AppDetailShotViewActivity activity;
	
	ShotTouchListener(AppDetailShotViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
	
}
