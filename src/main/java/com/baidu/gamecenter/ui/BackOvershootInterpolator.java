/*
 * Maps animation progress through a back ease-out curve; with tension 0 it reduces to (t-1)^3+1,
 * e.g. t=0.5 gives 0.875.
 */
package com.baidu.gamecenter.ui;

import android.view.animation.Interpolator;

class BackOvershootInterpolator implements Interpolator {
	private float tension = 0;

	public BackOvershootInterpolator() {

	}

	@Override
	public float getInterpolation(float t) {
		// back ease-out curve
		float s = tension + 1;
		return (t -= 1.0f) * t * (s * t + tension) + 1.0f;
	}
};
