/*
 * Opens the app content page for the tapped reply entry, then logs a statistic event only for
 * entry types 7 and 8. The event carries the entry id and the tag_page_id extra read from the
 * owning adapter.
 */
package com.baidu.gamecenter.discussArea;

import android.content.Context;
import android.view.View;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.util.AppUtils;

class ReplyCardClickListener implements View.OnClickListener {
    final ReplyCardAdapter owner;
    final Context context;
    final DiscussInfo item;

    ReplyCardClickListener(ReplyCardAdapter owner, Context context, DiscussInfo item ) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppContent(context, item.getAppInfo());

        if (item.getType() == 7) {
            // If tag_page_id is unset, String.valueOf on the null Integer gives the text "null".
            StatisticProcessor.addEventValues(context, "011711", String.valueOf(item.getId()),
                    String.valueOf((Integer) owner.getExtra(R.id.tag_page_id)));
        } else if (item.getType() == 8) {
            StatisticProcessor.addEventValues(context, "011712", String.valueOf(item.getId()),
                    String.valueOf((Integer) owner.getExtra(R.id.tag_page_id)));
        }
    }
}
