/*
 * Handles a tap on a scroll home card. It shows the game detail popup for the card's AppInfo,
 * registers a ScrollHomeCardDismissListener, and logs statistic event "010209" with the app's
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

class ScrollHomeCardClickListener implements View.OnClickListener {
    final ScrollHomeCardAdapter owner;
    final Context context;
    final AppInfo item;
    final ImageLoadManager loader;
    final ScrollHomeCardViewHolder holder;

    ScrollHomeCardClickListener(ScrollHomeCardAdapter owner, Context context, AppInfo item, ImageLoadManager loader, ScrollHomeCardViewHolder holder) {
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
        popup.setOnDismissListener(new ScrollHomeCardDismissListener(this));
        StatisticProcessor.addEventValues(context, "010209", new String[]{item.getDocid()});
    }
}
