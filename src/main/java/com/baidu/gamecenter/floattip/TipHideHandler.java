/*
 * Main-thread handler that fades out the tip when a delayed hide message arrives, but only when
 * the message's token matches the tip's current token.
 */
package com.baidu.gamecenter.floattip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TipHideHandler extends Handler {
    private final FloatTipView owner;

    /**
     * Code for hide messages; FloatTipView also passes it to removeMessages to cancel pending
     * hides.
     */
    public final static int TIP_HIDE = 3000;

    TipHideHandler(FloatTipView owner, Looper loop) {
        super(loop);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj holds the boxed long token that FloatTipView stored; a token from an earlier
        // show is ignored.
        if (((long) msg.obj) == owner.token) {
            owner.startFadeAnimation(android.R.anim.fade_out, true, owner.fadeOutListener);
            // The icon's own animation is stopped while the hint fades out.
            owner.iconView.clearAnimation();
        }
    }
}
