/*
 * Deferred share step posted by GiftShareClickListener; when it runs, it calls shareGift on that
 * listener's activity.
 */
package com.baidu.gamecenter.discussArea;

class GiftShareRunnable implements Runnable {
    final GiftShareClickListener parent;

    GiftShareRunnable(GiftShareClickListener giftDetailClickListener) {
        this.parent = giftDetailClickListener;
    }

    @Override
    public void run() {
        this.parent.activity.shareGift();
    }
}
