/*
 * Gesture listener for the screenshot viewer that closes the activity on a single tap.
 */
package com.baidu.gamecenter;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ShotGestureListener extends GestureDetector.SimpleOnGestureListener {

	final AppDetailShotViewActivity activity;
	
	ShotGestureListener(AppDetailShotViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector go on to report the tap.
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		activity.finish();
		return true;
	}
	
}
