/*
 * Handles clicks on a recommended-game row: it shows the GameDetailPopup for the stored app with
 * the given image loader, then records a statistic event carrying the app's docid.
 */
package com.baidu.gamecenter.discussArea;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.GameDetailPopup;
import com.baidu.gamecenter.util.ImageLoadManager;

class GuessLikeClickListener implements View.OnClickListener {
    final GuessLikeItemView owner;
    final Context context;
    final RecommendAppInfo item;
    final ImageLoadManager imageLoader;

    GuessLikeClickListener(GuessLikeItemView guessLikeItemView, Context context2, RecommendAppInfo item2, ImageLoadManager imageLoader) {
        owner = guessLikeItemView;
        context = context2;
        item = item2;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter to have been given an Activity context.
        GameDetailPopup.getInstance((Activity) context, item, imageLoader).show();
        StatisticProcessor.addEventValues(context, "010210",
                new String[] {item.getDocid()});
    }

}
