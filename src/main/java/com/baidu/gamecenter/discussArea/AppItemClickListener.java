/*
 * Handles a tap on an app icon in a recommendation row. It logs event "010214" with the backup
 * field of the item held in the view's tag, then shows a game detail popup for that item's data
 * URL. The tag is cast to Banner, and the context is cast to Activity for the popup.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.data.Banner;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.GameDetailPopup;
import com.baidu.gamecenter.util.ImageLoadManager;

class AppItemClickListener implements View.OnClickListener {

    private final AppDiscussProvider provider;
    private final Context context;
    private final ImageLoadManager loader;

    AppItemClickListener(AppDiscussProvider provider, Context c, ImageLoadManager loader) {
        this.provider = provider;
        this.context = c;
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        Banner info = (Banner) v.getTag();
        StatisticProcessor.addEventValue(context, "010214",
                String.valueOf(info.getBackupField()));
        GameDetailPopup.getInstanceByName((Activity) context, info.getDataUrl(), loader)
                .show();
    }
}
