/*
 * Continues a fling in 66 ms steps. Each run drags by velocity × 0.066 from lastTouchY and cuts
 * the speed by deceleration × 0.066. It re-posts itself until the velocity changes sign, e.g.
 * velocity 1000 and deceleration 5000 move 66, 44, 22, then 0 and stop.
 */
package com.baidu.gamecenter.ui;

class TitleScrollRunnable implements Runnable {

	final PullUpHideTitileOrShowView view;

	TitleScrollRunnable(PullUpHideTitileOrShowView view) {
		this.view = view;
	}

	@Override
	public void run() {
		float oldVelocity = view.flingVelocity;
		if (oldVelocity != 0) {
			int flingDist = (int) (view.flingVelocity * 66.0F / 1000.0F);
			view.onDragTo(view.lastTouchY + flingDist);
			if (oldVelocity > 0)
				view.flingVelocity -= view.flingDeceleration * 66.0F / 1000.0F;
			else
				view.flingVelocity += view.flingDeceleration * 66.0F / 1000.0F;
			// keep flinging while the velocity has not changed its sign
			if ((oldVelocity > 0 && view.flingVelocity > 0)
					|| (oldVelocity < 0 && view.flingVelocity < 0)) {
				// Removing first keeps only one pending step queued.
				view.handler.removeCallbacks(view.flingRunnable);
				view.handler.postDelayed(view.flingRunnable, 66L);
			}
		}
	}

}
