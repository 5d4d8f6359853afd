/*
 * Task that writes a held gift's updated fields to GiftManager's database; GiftItemView submits it
 * after filling in fields from server data.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;

class GiftSaveRunnable implements Runnable {
    final GiftItemView owner;
    final Context context;
    final GiftInfo giftItem;

    GiftSaveRunnable(GiftItemView giftItemView, Context context2,
            GiftInfo item) {
        owner = giftItemView;
        context = context2;
        giftItem = item;
    }

    @Override
    public void run() {
        GiftManager.getInstance(context).getDatabase().updateGift(giftItem);
    }
}
