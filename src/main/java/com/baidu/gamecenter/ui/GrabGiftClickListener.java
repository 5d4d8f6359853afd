package com.baidu.gamecenter.ui;

import android.app.Activity;
import android.view.View;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.GiftActionCallback;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class GrabGiftClickListener implements View.OnClickListener {
    final BtnGrabGift gift;
    final GiftInfo giftData;
    final GiftActionCallback discussTarget;

    GrabGiftClickListener(BtnGrabGift control, GiftInfo giftInfo, GiftActionCallback callback) {
        gift = control;
        giftData = giftInfo;
        discussTarget = callback;
    }

    @Override
    public void onClick(View v) {
        if (gift.fragment != null) {
            gift.grabGiftManager.claimGift(gift.fragment, giftData, discussTarget);
        } else {
            // When no fragment is set, the button's context must be an Activity, or this cast
            // throws ClassCastException.
            gift.grabGiftManager.claimGift((Activity) gift.getContext(), giftData, discussTarget);
        }
        // This event is logged on every click, whatever claimGift does.
        StatisticProcessor.addEventValue(gift.getContext(), "011949", gift.giftId);
    }

}
