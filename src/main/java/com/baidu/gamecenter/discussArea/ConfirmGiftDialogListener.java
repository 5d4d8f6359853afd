/*
 * Confirm-button handler for a gift dialog that asks the GiftManager to request the gift with the
 * stored callback and records a statistics event.
 */
package com.baidu.gamecenter.discussArea;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class ConfirmGiftDialogListener implements DialogInterface.OnClickListener {
    final GiftManager owner;
    final AppInfo item;
    final com.baidu.gamecenter.data.GiftInfo gift;
    final GiftActionCallback callback;
    ConfirmGiftDialogListener(GiftManager owner,AppInfo item,
                              com.baidu.gamecenter.data.GiftInfo gift,GiftActionCallback callback) {
        this.owner = owner;
        this.item = item;
        this.gift = gift;
        this.callback = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches make the same request. The app's package name only decides which of two
        // event codes is recorded, so gifts whose app has no package name are counted separately.
        if (TextUtils.isEmpty(item.getPackageName())) {
            owner.requestGift(gift, callback);
            StatisticProcessor.addEvent(owner.context, "011723");
        } else {
            owner.requestGift(gift, callback);
            StatisticProcessor.addEvent(owner.context, "011722");
        }
    }
}
