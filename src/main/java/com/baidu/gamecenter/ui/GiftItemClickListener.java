/*
 * Opens the gift detail screen for the banner's gift when the banner is tapped. It records the
 * gift as shown today and logs a statistics event.
 */
package com.baidu.gamecenter.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.gamecenter.data.GiftInfo;
import com.baidu.gamecenter.discussArea.ActivityGiftDetail;
import com.baidu.gamecenter.statistic.StatisticProcessor;

class GiftItemClickListener implements View.OnClickListener {

    final HomeCardAdapter adapter;
    final Object item;

    GiftItemClickListener(HomeCardAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(v.getContext(), ActivityGiftDetail.class);
        intent.putExtra("item_id", ((GiftInfo) item).getGiftId());
        intent.putExtra("bundle_key_from_param", "home_banner");
        v.getContext().startActivity(intent);
        // Recording the gift makes hasShownGiftToday true, so addGiftBanner skips the banner for
        // the rest of the day.
        adapter.recordShownGift((GiftInfo) item);
        StatisticProcessor.saveEvent(adapter.context, "012001");

    }
}
