/*
 * Receives the memory optimizer's callbacks and acts only on finish. It reads the released-memory
 * text from the bundle and posts ShowResultRunnable on the host handler.
 */
package com.baidu.gamecenter.desktopshortcut;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import com.baidu.sdk.booster.OnExecuteListener;

class OptimizeListener implements OnExecuteListener {
	final MemoryOptimizeAnimatorListener owner;
	final AnimationDrawable drawable;

	OptimizeListener(MemoryOptimizeAnimatorListener owner, AnimationDrawable ad) {
		this.owner = owner;
		drawable = ad;
	}

	@Override
	public void onFinish(Bundle bundle) {
		// 取到加速后的内存值
		String str = bundle.getString("release_mem");
		long timeDiff = System.currentTimeMillis() - owner.startTime;
		// Example: if 1200 ms passed since startTime, the result shows 1800 ms later. If 3500 ms
		// passed, delay is -500 and Math.max clamps it to 0, so the result posts at once.
		long delay = 3000 - timeDiff;
		// 保证进度条动画至少出现3秒钟
		owner.host.handler.postDelayed(new ShowResultRunnable(this, str),
				Math.max(0, delay));
	}

	@Override
	public void onProgress(int nowPackage, String packageName) {

	}

	@Override
	public void onStart() {

	}

}
