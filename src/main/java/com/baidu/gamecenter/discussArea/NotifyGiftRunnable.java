/*
 * When run, writes one gift back to the GiftManager's database through updateGift.
 */
package com.baidu.gamecenter.discussArea;

class NotifyGiftRunnable implements Runnable {
    final GiftManager owner;
    final GiftInfo item;

    NotifyGiftRunnable(GiftManager owner, GiftInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // update in database
        owner.database.updateGift(item);
    }
}
