/*
 * Handles clicks on a gift row: it opens ActivityGiftDetail with the gift id and the discussion
 * item's source as extras, then records a statistic event tagged with the owner's from_gift_id
 * extra.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class GiftDetailClickListener implements View.OnClickListener {
    final com.baidu.gamecenter.data.GiftInfo product;
    final DiscussInfo data;
    final GiftItemView owner;
    final Context context;

    GiftDetailClickListener(GiftItemView view,
            com.baidu.gamecenter.data.GiftInfo giftItem, DiscussInfo discussItem, Context thisContext) {
        owner = view;
        product = giftItem;
        data = discussItem;
        context = thisContext;
    }

    @Override
    public void onClick(View view) {
        // The activity is started from the clicked view's context, while the statistic event uses
        // the context given at construction.
        Intent intent = new Intent(view.getContext(), ActivityGiftDetail.class);
        intent.putExtra("item_id", product.getGiftId());
        intent.putExtra("bundle_key_from_param", data.getSource());
        view.getContext().startActivity(intent);

        StatisticProcessor.addEventValue(context, "011952",
                (String) owner.getExtra(R.id.from_gift_id));
    }
}
