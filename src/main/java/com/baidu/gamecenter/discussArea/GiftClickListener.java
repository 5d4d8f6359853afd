/*
 * Handles clicks on the footer of a gift the user already holds. It asks GiftManager to show the
 * code dialog for the stored gift and its server data, using the context cast to an Activity, and
 * then records a statistic event tagged with the owner's from_gift_id extra.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class GiftClickListener implements View.OnClickListener {
    final GiftItemView owner;
    final GiftInfo giftItem;
    final Context context;
    final com.baidu.gamecenter.data.GiftInfo product;

    GiftClickListener(GiftItemView giftItemView, Context context2, GiftInfo item, com.baidu.gamecenter.data.GiftInfo item2) {
        owner = giftItemView;
        context = context2;
        giftItem = item;
        product = item2;
    }

    @Override
    public void onClick(View v) {
        GiftManager.getInstance(context).showGiftCodeDialog((Activity) context, giftItem, product);
        StatisticProcessor.addEventValue(context.getApplicationContext(), "011950",
                (String) owner.getExtra(R.id.from_gift_id));
    }
}
