/*
 * Handles the confirm button. With a provider and a non-empty current query, it logs an event,
 * launches a text search and closes the screen; otherwise the tap does nothing. The empty source
 * param sends openSearch down the launchSearch path, so "search" becomes fromParam.
 */
package com.baidu.gamecenter.search;

import android.text.TextUtils;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class SearchBoxClickListener implements View.OnClickListener
{
    final SearchActivity activity;

    SearchBoxClickListener(final SearchActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final View view) {
        if (this.activity.provider != null && !TextUtils.isEmpty((CharSequence)this.activity.getCurrentQuery())) {
            StatisticProcessor.getInstance(this.activity).recordEvent("012910");
            this.activity.openSearch(this.activity.getCurrentQuery(), this.activity.provider.getSourceId(), SearchSource.APP_BOX_TXT, "");
            this.activity.finish();
        }
    }

}
