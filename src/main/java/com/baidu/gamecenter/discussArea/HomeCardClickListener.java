/*
 * Handles a tap on a home card. It shows the game detail popup for the card's AppInfo, registers a
 * dismiss listener that redraws the subtitle, and logs statistic event "010210" with the app's
 * docid. The context is cast to Activity, so the card must have been bound with an Activity
 * context.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.data.AppInfo;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.GameDetailPopup;
import com.baidu.gamecenter.util.ImageLoadManager;

class HomeCardClickListener implements View.OnClickListener {
    final HomeCardAdapter owner;
    final Context context;
    final AppInfo item;
    final ImageLoadManager loader;
    final HomeCardViewHolder holder;

    HomeCardClickListener(HomeCardAdapter owner, Context context, AppInfo item, ImageLoadManager loader, HomeCardViewHolder holder) {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.loader = loader;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GameDetailPopup popup = GameDetailPopup.getInstance((Activity) context, item, loader);
        popup.show();
        // The adapter, item and holder held here are what HomeCardDismissListener reads to rebind
        // the subtitle.
        popup.setOnDismissListener(new HomeCardDismissListener(this));
        StatisticProcessor.addEventValues(context, "010210", new String[]{item.getDocid()});
    }
}
