/*
 * Completes a fade-out by setting the tip's content view to GONE and clearing shown, so the next
 * show call runs the full fade-in again.
 */
package com.baidu.gamecenter.floattip;

import android.view.View;

class HideRunnable implements Runnable {
    final HideAnimationListener listener;

    HideRunnable(HideAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // contentView is null after destroy, and then nothing changes.
        if (listener.owner.contentView != null) {
            listener.owner.contentView.setVisibility(View.GONE);
            listener.owner.shown = false;
        }
    }
}
